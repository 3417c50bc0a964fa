/*
 * Holds one recharge transaction as ten private strings, each reachable only through its getter
 * and setter. Nothing is parsed or validated, so numeric values such as the recharge amount,
 * closing balance and commission stay as the text that was set. Any arithmetic or sorting on them
 * has to convert them first. Every field is null until set.
 */
package lanrarix.com.sadhanarecharge.extra;

public class Transaction {
    private String ptid;
    private String mobile_no;
    private String operator;
    private String recharge_amount;
    private String status;
    /**
     * Accessor names repeat this field name exactly, getOperator_tansaction_id and
     * setOperator_tansaction_id, so renaming the field means renaming both.
     */
    private String operator_tansaction_id;
    /**
     * Date and time are kept as two separate strings, with no shared format enforced here.
     */
    private String date;
    private String time;
    private String closing_balance;
    private String earn_commission;

    public String getPtid() {
        return ptid;
    }

    public void setPtid(String ptid) {
        this.ptid = ptid;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getRecharge_amount() {
        return recharge_amount;
    }

    public void setRecharge_amount(String recharge_amount) {
        this.recharge_amount = recharge_amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOperator_tansaction_id() {
        return operator_tansaction_id;
    }

    public void setOperator_tansaction_id(String operator_tansaction_id) {
        this.operator_tansaction_id = operator_tansaction_id;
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

    public String getClosing_balance() {
        return closing_balance;
    }

    public void setClosing_balance(String closing_balance) {
        this.closing_balance = closing_balance;
    }

    public String getEarn_commission() {
        return earn_commission;
    }

    public void setEarn_commission(String earn_commission) {
        this.earn_commission = earn_commission;
    }
}
