/*
 * Plain holder for the five text values of one recharge status row, with getter and setter pairs
 * and no checks.
 */
package lanrarix.com.sadhanarecharge.extra;

/**
 * Holder for one row of the transaction status search. Every field is text and stays null until
 * its setter runs.
 */
public class TransactionStatus {
    /**
     * All fields are strings, so amount, date and time hold whatever text the caller stores, with
     * no parsing.
     */
    String operator_name,amount,recharge_status,date,time;

    public String getOperator_name() {
        return operator_name;
    }

    public void setOperator_name(String operator_name) {
        this.operator_name = operator_name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRecharge_status() {
        return recharge_status;
    }

    public void setRecharge_status(String recharge_status) {
        this.recharge_status = recharge_status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
