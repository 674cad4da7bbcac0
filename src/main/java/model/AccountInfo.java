package model;

/** The account, user and alarm configuration a login brings (JSON field names as the server sends them). */
public class AccountInfo {
    public String account;
    public String accountNumber;
    public String accountId;
    public String groupId;
    public String userId;
    public String userName;
    public String userPhone;
    public String panicName;
    public String fireName;
    public String assistanceName;
    public String panicCode;
    public String fireCode;
    public String assistanceCode;
    public String panicCancelCode;
    public String fireCancelCode;
    public String assistanceCancelCode;
}
