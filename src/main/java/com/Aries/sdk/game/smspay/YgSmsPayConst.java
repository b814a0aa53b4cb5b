/*
 * Holds the string keys shared by the SMS pay code. These are the preference name and value that
 * YgSmsPayUtils uses to remember a non-repeat purchase, the fee id key for each carrier, and the
 * field and node names looked up in the product and tip JSON config.
 */
package com.Aries.sdk.game.smspay;

/**
 * Fields of an interface are implicitly public static final, so the modifiers written here change
 * nothing.
 */
public interface YgSmsPayConst {

    /** sharedPre key */
    public static final String SETPAIDED_STRING = "sms_is_paid";
    /**
     * setPaid stores exactly this text and isPaid compares with equals, so any other stored value,
     * including "TRUE", counts as not paid.
     */
    public static final String SETPAIDED_STRING_TRUE = "true";
    

    /** 获得的json配置中 feeIdKey 的字段 */
    // 移动
    public static final String CONFIG_FEEID_UC_CMCC = "feeId_uc_cmcc";
    // 联通
    public static final String CONFIG_FEEID_UC_UNICOM = "feeId_uc_unicom";
    // 电信
    public static final String CONFIG_FEEID_UC_TELECOM = "feeId_uc_telecom";
    // 移动MM
    public static final String CONFIG_FEEID_UC_CMMM = "feeId_uc_cmmm";
    
    /** 获得的json配置中的某些字段 */
    // 产品价格
    public static final String CONFIG_PRODUCT_PRICE = "productPrice";
    // 产品名称
    public static final String CONFIG_PRODUCT_NAME = "productName";
    // 软件名称
    public static final String CONFIG_PRODUCT_APP_NAME = "appName";
    // 是否是重复计费
    public static final String CONFIG_PRODUCT_IS_REPEATED = "isRepeated";
    // feeId
    public static final String CONFIG_PRODUCT_FEE_ID = "feeId";
    
    /** 提示信息节点 */
    public static final String CONFIG_NODE_TEXT_DEFAULT = "hint";
    /** 标题节点 */
    public static final String CONFIG_NODE_TITLE_DEFAULT = "title";
    
    // 弹出提示的内容
    public static final String CONFIG_NODE_CONFRIM_MESSAGE = "confirmMessage";

    // 购买成功
    public static final String CONFIG_NODE_SUCCESS_MESSAGE = "successMessage";
    // 提示计费达到上限
    public static final String CONFIG_SMSUNAVAILABLE = "smsUnavailable";
    // 当计费失败，提示信息
    public static final String CONFIG_NODE_FAILED_MESSAGE = "failedMessage";
    // 是否需要查询短信状态
    public static final String CONFIG_NODE_CAN_CHECK_SMS_STATUS = "canCheckSmsStatus";
    // 是否可以弹出结果提示信息
    public static final String CONFIG_NODE_CAN_SHOW_RESULT_MESSAGE = "canShowResult";
}
