/*
 * Defines integer result codes, as compile-time constants, for login, logout, payment and
 * prepaid-card recharge outcomes, with no methods or state. There are two groups: the GAMECENTER
 * group carries the descriptions, and the PAYMENT group repeats every one of its names with the
 * same number, so either constant matches the same code. Because static final int fields set from
 * literals are inlined into compiled callers, a changed value here reaches only code that is
 * recompiled against this class.
 */
package com.xiaomi.gamecenter.sdk;

/**
 * Holds only constants, so nothing needs constructing, although the implicit public constructor
 * still allows an instance with no state.
 */
public class MiErrorCode {
    /**
     * 登录充值成功
     */
    public static final int MI_XIAOMI_GAMECENTER_SUCCESS = 0;

    /**
     * 取消
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_CANCEL = -12;

    /**
     * 没有登陆
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_HAS_NOT_LOGIN = -11;

    /**
     * server返回error
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_SERVER_RETURN_ERROR = -10;

    /**
     * 没有SIM卡，如果是游戏内发短信支付，则不能支持无卡支付。
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_NO_SIM = -9;

    /**
     * AppId，AppKey不匹配
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_APP_KEY_INVALID = -8;

    /**
     * MiSDK版本过低，需要接入MiSDK
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_CLIENT_APP_ID_INVALID = -6;

    /**
     * MiSDK与游戏包名不一致
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_API_FAILED_TO_EXECUTE = -107;

    /**
     * 游戏账号中心账号错误
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_LOGIN_FAIL = -102;

    /**
     * 登出失败
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_LOGINOUT_FAIL = -103;

    /**
     * 登出成功
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_LOGINOUT_SUCCESS = -104;

    /**
     * 用户账号不存在
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_ACCOUNT_NOT_EXIST = -103;

    /**
     * 用户账号密码错误
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_ACCOUNT_PASSWORD_ERROR = -104;

    /**
     * 用户账号未激活
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_ACCOUNT_UNACTIVE_ERROR = -105;

    /**
     * 使用了游戏账户
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_ACCOUNT_USE_GAME_ACCOUNT = -106;
    /**
     * 用户切换登录
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_USER_SWITCH_ACCOUNT = -50;
    /**
     * 进入了第三方登陆页面，如QQ登陆
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_USER_RESTART = -51;
    /**
     *
     * Invalid user credential.
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_CLIENT_INVALID = -20;

    /**
     * 重复的支付请求
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_PAY_REPEAT = -18005;

    /**
     * 支付取消
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_PAY_CANCEL = -18004;

    /**
     * 支付失败
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_PAY_FAILURE = -18003;


    /**
     * 您要查询的订单不存在
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_UNEXIST_ORDER = -19032;

    /**
     * 无效的APP_Id
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_APP_ID_INVALID = -13001;

    /**
     * 商品ID不存在
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_GOODS_ID_INVALID = -23004;

    /**
     * 同一个订单提交的请求过于频繁，你的请求已被拒绝，请稍后重试。
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_ACTION_EXECUTED = -18006;

    /**
     * 接口已经被请求
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_PAY_REQUEST_SUBMITTED = -4004;

    /**
     * 异步短信已发送。
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_PAY_ASYN_SMS_SENT = -6004;

    // LOGIN END
    /**
     * 账号中心充值返回码
     */
    // 充值卡消费
    /**
     * 充值失败
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_PAYFORCARD_FAILE = -20000;

    /**
     * 消费的充值卡支付面值错误
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_CARDMONEYERROR = -20005;

    /**
     * 创建订单失败
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_CREATEORDERFAIL = -20006;

    /**
     * 充值卡已经被使用或者消费失败
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_CARDNUMERROR = -20001;

    /**
     * 充值卡需要密码，此充值卡未输入密码
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_CARDPASSERROR = -20002;

    /**
     * 充值卡运营商为空
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_CARDCARRISNULL = -20003;

    /**
     * 充值卡密码或者运营商返回错误
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_CARDNUMORPASSERROR = -20004;

    /**
     * 充值失败
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_CHARGE_FAIL = -20010;

    /**
     * 充值取消
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_CHARGE_CANCEL = -20011;

    /**
     * 用户余额不足，请查询
     */
    public static final int MI_XIAOMI_GAMECENTER_ERROR_CARDNOENOUGHMONY = 20012;

    /**
     * 米币支付返回码
     */
    public static final int MI_XIAOMI_PAYMENT_SUCCESS = 0;

    /**
     * Equal to MI_XIAOMI_GAMECENTER_ERROR_CANCEL (-12); the PAYMENT constants from here on have no
     * descriptions of their own and match the same-named GAMECENTER constants above in value.
     */
    public static final int MI_XIAOMI_PAYMENT_ERROR_CANCEL = -12;

    public static final int MI_XIAOMI_PAYMENT_ERROR_HAS_NOT_LOGIN = -11;

    public static final int MI_XIAOMI_PAYMENT_ERROR_SERVER_RETURN_ERROR = -10;

    /**
     * Per the matching GAMECENTER description, -9 means there is no SIM card, which rules out
     * in-game SMS payment.
     */
    public static final int MI_XIAOMI_PAYMENT_ERROR_NO_SIM = -9;

    public static final int MI_XIAOMI_PAYMENT_ERROR_APP_KEY_INVALID = -8;

    /**
     * No constant in this class uses -7, so a reported -7 matches none of these names.
     */
    public static final int MI_XIAOMI_PAYMENT_ERROR_CLIENT_APP_ID_INVALID = -6;


    /**
     * -107 lies outside the -102 to -106 run used by the login, logout and account codes below.
     */
    public static final int MI_XIAOMI_PAYMENT_ERROR_API_FAILED_TO_EXECUTE = -107;


    public static final int MI_XIAOMI_PAYMENT_ERROR_LOGIN_FAIL = -102;

    /**
     * This and LOGINOUT_FAIL both equal -103, so a -103 alone cannot tell a missing account from a
     * failed logout, and Java rejects both as case labels in one switch.
     */
    public static final int MI_XIAOMI_PAYMENT_ERROR_ACCOUNT_NOT_EXIST = -103;

    public static final int MI_XIAOMI_PAYMENT_ERROR_LOGINOUT_FAIL = -103;

    /**
     * Logout success is -104, not 0, so a check of code == MI_XIAOMI_PAYMENT_SUCCESS misses it;
     * -104 is also ACCOUNT_PASSWORD_ERROR, which gives the same ambiguity as -103.
     */
    public static final int MI_XIAOMI_PAYMENT_ERROR_LOGINOUT_SUCCESS = -104;

    public static final int MI_XIAOMI_PAYMENT_ERROR_ACCOUNT_PASSWORD_ERROR = -104;

    public static final int MI_XIAOMI_PAYMENT_ERROR_ACCOUNT_UNACTIVE_ERROR = -105;

    public static final int MI_XIAOMI_PAYMENT_ERROR_ACCOUNT_USE_GAME_ACCOUNT = -106;

    /**
     * -50 and -51 sit apart from the -100s account codes; their descriptions say the user switched
     * account and that a third-party login page was entered.
     */
    public static final int MI_XIAOMI_PAYMENT_ERROR_USER_SWITCH_ACCOUNT = -50;

    public static final int MI_XIAOMI_PAYMENT_ERROR_USER_RESTART = -51;

    public static final int MI_XIAOMI_PAYMENT_ERROR_CLIENT_INVALID = -20;

    /**
     * Pay request codes count down from -18003 (failure) through -18004 (cancel) to -18005
     * (repeat), with -18006 for too-frequent requests on one order.
     */
    public static final int MI_XIAOMI_PAYMENT_ERROR_PAY_REPEAT = -18005;

    public static final int MI_XIAOMI_PAYMENT_ERROR_PAY_CANCEL = -18004;

    public static final int MI_XIAOMI_PAYMENT_ERROR_PAY_FAILURE = -18003;

    public static final int MI_XIAOMI_PAYMENT_ERROR_UNEXIST_ORDER = -19032;

    public static final int MI_XIAOMI_PAYMENT_ERROR_APP_ID_INVALID = -13001;

    public static final int MI_XIAOMI_PAYMENT_ERROR_GOODS_ID_INVALID = -23004;

    public static final int MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED = -18006;

    /**
     * Per their descriptions, -4004 reports a request already submitted and -6004 an asynchronous
     * SMS already sent.
     */
    public static final int MI_XIAOMI_PAYMENT_ERROR_PAY_REQUEST_SUBMITTED = -4004;

    public static final int MI_XIAOMI_PAYMENT_ERROR_PAY_ASYN_SMS_SENT = -6004;


    /**
     * Prepaid-card codes run from -20000 to -20006, then -20010 and -20011 for charge failure and
     * cancel; -20007 to -20009 have no constant.
     */
    public static final int MI_XIAOMI_PAYMENT_ERROR_PAYFORCARD_FAILE = -20000;

    public static final int MI_XIAOMI_PAYMENT_ERROR_CARDMONEYERROR = -20005;

    public static final int MI_XIAOMI_PAYMENT_ERROR_CREATEORDERFAIL = -20006;

    public static final int MI_XIAOMI_PAYMENT_ERROR_CARDNUMERROR = -20001;

    public static final int MI_XIAOMI_PAYMENT_ERROR_CARDPASSERROR = -20002;

    public static final int MI_XIAOMI_PAYMENT_ERROR_CARDCARRISNULL = -20003;

    public static final int MI_XIAOMI_PAYMENT_ERROR_CARDNUMORPASSERROR = -20004;

    public static final int MI_XIAOMI_PAYMENT_ERROR_CHARGE_FAIL = -20010;

    public static final int MI_XIAOMI_PAYMENT_ERROR_CHARGE_CANCEL = -20011;

    /**
     * Unlike every other non-zero code in this class it is positive, so a test such as code < 0
     * does not catch it; compare against this constant directly.
     */
    public static final int MI_XIAOMI_PAYMENT_ERROR_CARDNOENOUGHMONY = 20012;


}
