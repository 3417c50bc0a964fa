/*
 * Holds one operator entry as three strings (service provider, operator code and logo), with a
 * getter and setter for each and no validation; unset fields read as null.
 */
package lanrarix.com.sadhanarecharge.extra;

public class Operator {
    String service_provider,operator_code,logo;

    public String getService_provider() {
        return service_provider;
    }

    public void setService_provider(String service_provider) {
        this.service_provider = service_provider;
    }

    public String getOperator_code() {
        return operator_code;
    }

    public void setOperator_code(String operator_code) {
        this.operator_code = operator_code;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
