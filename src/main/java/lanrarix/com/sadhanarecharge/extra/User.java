/*
 * Plain holder for the four text values of one user row, with getter and setter pairs and no
 * checks.
 */
package lanrarix.com.sadhanarecharge.extra;

/**
 * Holder for one user row of the user list. Every field is text and stays null until its setter
 * runs.
 */
public class User {
    /**
     * balance is text too, so no number format is applied or checked.
     */
    String username,name,mobilenumber,balance;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobilenumber() {
        return mobilenumber;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
