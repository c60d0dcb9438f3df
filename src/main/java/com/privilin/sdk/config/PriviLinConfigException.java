/*
 * Pairs an integer error code with a readable message for the configuration features. The static
 * getMessage maps each known code to a Chinese or an English text. An instance stores a code
 * together with the text looked up when that code was set. Judging by the texts, the leading digit
 * groups the codes: 1 is connection and GATT service, 2 is writes and passkey, 3 is reads, 4 is
 * lookup and parsing, 5 is LED, 6 is temperature, 7 is light sensor, device model, version and
 * OAD, and 8 is the interval range.
 */
package com.privilin.sdk.config;

import com.privilin.sdk.locate.PublicStaticValues;

/**
 * It extends no Throwable type, so it is passed around as a value rather than thrown or caught.
 */
public class PriviLinConfigException {
    /**
     * Leaves code at 0 and message empty, the same result getMessage(0) gives.
     */
    public PriviLinConfigException() {
    }

    /**
     * The message is resolved once here, so a later change to PublicStaticValues.isCN does not
     * re-translate it. Calling setCode again refreshes it.
     */
    public PriviLinConfigException(int code) {
        this.code = code;
        this.message = getMessage(code);
    }

    private int code = 0;
    private String message = "";

    public int getCode() {
        return code;
    }

    /**
     * Recomputes message together with the code so the two always match. There is no setter for
     * message alone.
     */
    public void setCode(int code) {
        this.code = code;
        this.message = getMessage(code);
    }

    public String getMessage() {
        return message;
    }

    /**
     * Reads PublicStaticValues.isCN on each call to choose Chinese or English. Several codes share
     * one text through fall-through. For example, 20002, 20003 and 20004 all give the write-failed
     * text.
     */
    public static String getMessage(int code) {
        String message = "";
        switch (code) {
            case 10000:
                message = PublicStaticValues.isCN ? "连接设备失败" : "Connect Device Failed.";
                break;
            case 10001:
                message = PublicStaticValues.isCN ? "连接设备超时" : "Connect Device Timeout.";
                break;
            case 10002:
                message = PublicStaticValues.isCN ? "获取GATT Service失败" : "Get GATT Service Failed.";
                break;
            case 10003:
                message = PublicStaticValues.isCN ? "获取GATT Service超时" : "Get GATT Service Timeout.";
                break;

            case 20001:
                message = PublicStaticValues.isCN ? "连接验证失败" : "Connection Verification Failed.";
                break;
            case 20002:
            case 20003:
            case 20004:
                message = PublicStaticValues.isCN ? "写入失败" : "Write Failed.";
                break;
            case 20005:
            case 20006:
                message = PublicStaticValues.isCN ? "写入错误" : "Write False.";
                break;
            case 20007:
                message = PublicStaticValues.isCN ? "防篡改密钥错误" : "Passkey False.";
                break;
            case 20008:
            // 30008 is grouped here rather than with the other 3xxxx read codes, so it reports a
            // characteristic write failure like 20008.
            case 30008:
                message = PublicStaticValues.isCN ? "写Characteristic失败" : "Write Characteristic Failed.";
                break;
            case 20009:
                message = PublicStaticValues.isCN ? "开启防篡改模式请填写防篡改密钥" : "Please Fill in Passkey First.";
                break;
            case 20010:
                message = PublicStaticValues.isCN ? "SeekcyBeacon当前已经处于防篡改模式下" : "At Present Already in Passkey Mode.";
                break;

            case 30001:
                message = PublicStaticValues.isCN ? "非SeekcyBeacon" : "Is't SeekcyBeacon, can' config!";
                break;
            // Six read codes share one text, so the message alone cannot tell which read failed;
            // only the code can.
            case 30002:
            case 30003:
            case 30004:
            case 30005:
            case 30006:
            case 30007:
                message = PublicStaticValues.isCN ? "读取信息失败" : "Read Datas Failed.";
                break;

            case 40001:
                message = PublicStaticValues.isCN ? "Gatt Service没有找到" : "Can not found Gatt Service.";
                break;
            case 40002:
                message = PublicStaticValues.isCN ? "Characteristic没有找到" : "Can not found Characteristic.";
                break;
            case 40003:
                message = PublicStaticValues.isCN ? "读取的数据解析失败" : "Analyze Read Datas Failed.";
                break;
            case 40006:
                message = PublicStaticValues.isCN ? "输入的数据为空" : "Input Datas Empty.";
                break;

            case 50001:
                message = PublicStaticValues.isCN ? "改变led状态失败，iBeacon版本不支持" : "Change Led Status Failed, this Version is not Supported";
                break;
            case 50002:
                message = PublicStaticValues.isCN ? "改变led状态失败，设置的值有错" : "Change Led Status Failed, Setting Value Error.";
                break;

            case 60001:
                message = PublicStaticValues.isCN ? "温度状态设置失败，设备不支持" : "Temperature setting failed, equipment did not support.";
                break;
            case 60002:
                message = PublicStaticValues.isCN ? "温度状态设置失败，设置值错误" : "Temperature setting failed, set value error.";
                break;

            case 70001:
                message = PublicStaticValues.isCN ? "光感状态设置失败，设备不支持" : "Light sensing status failed, equipment is not supported.";
                break;
            case 70002:
                message = PublicStaticValues.isCN ? "光感状态设置失败，设置值错误" : "Failure of light sense setting and setting value error.";
                break;
            case 70003:
                message = PublicStaticValues.isCN ? "光感状态设置失败，设置值不完整" : "Light sense setting failed, set value incomplete.";
                break;
            case 70004:
            // 70009 shares the unsupported-model text with 70004.
            case 70009:
                message = PublicStaticValues.isCN ? "设备型号不支持" : "Equipment model does not support.";
                break;
            case 70005:
                message = PublicStaticValues.isCN ? "读取版本信息失败" : "Failure to read version information.";
                break;
            case 70006:
                message = PublicStaticValues.isCN ? "当前不在OAD模式下" : "Not currently in the OAD mode.";
                break;
            case 70007:
                message = PublicStaticValues.isCN ? "读取当前Image失败" : "Read the current Image failure.";
                break;
            case 70008:
                message = PublicStaticValues.isCN ? "Service获取失败" : "Service acquisition failure.";
                break;
            case 70010:
                message = PublicStaticValues.isCN ? "写入数据失败" : "Write data failure.";
                break;
            case 70011:
                message = PublicStaticValues.isCN ? "当前已经处于该模式下" : "Now it's in this mode.";
                break;

            case 80001:
                message = PublicStaticValues.isCN ? "配置测速间隔失败，数值超出范围" : "Value out of range.";
                break;
            default:
                // 未知错误码返回空字符串
                break;
        }
        // An unlisted code such as 40004 or 50003 returns the initial empty string here, never
        // null.
        return message;
    }
}
