/*
 * Holds one balance transfer row as six strings, read and written only through its getters and
 * setters. No field is parsed or checked, so amounts and the date keep whatever text was set, and
 * each getter returns null until its setter has run.
 */
package lanrarix.com.sadhanarecharge.extra;

public class BalanceTransfer {

    /**
     * Package-private, so classes in the extra package can also read these fields directly without
     * the accessors.
     */
    String tousername,toprebalance,transferamt,toidpostbalance,fromidpostbalance,date;

    public String getTousername() {
        return tousername;
    }

    public void setTousername(String tousername) {
        this.tousername = tousername;
    }

    public String getToprebalance() {
        return toprebalance;
    }

    public void setToprebalance(String toprebalance) {
        this.toprebalance = toprebalance;
    }

    public String getTransferamt() {
        return transferamt;
    }

    public void setTransferamt(String transferamt) {
        this.transferamt = transferamt;
    }

    public String getToidpostbalance() {
        return toidpostbalance;
    }

    public void setToidpostbalance(String toidpostbalance) {
        this.toidpostbalance = toidpostbalance;
    }

    public String getFromidpostbalance() {
        return fromidpostbalance;
    }

    public void setFromidpostbalance(String fromidpostbalance) {
        this.fromidpostbalance = fromidpostbalance;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
