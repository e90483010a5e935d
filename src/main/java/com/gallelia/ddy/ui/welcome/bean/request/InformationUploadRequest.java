/*
 * Carries device hardware and system details as string properties, on top of the base request
 * values. InformationUploadManger passes an instance to BaseHttpRequest.toMapPrames, which builds
 * the parameters of the POST sent to the device-info sync endpoint. Each field has a plain getter
 * and setter with no checks, so null or empty values go through unchanged.
 */
package com.gallelia.ddy.ui.welcome.bean.request;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

public class InformationUploadRequest extends BaseRequestValueInfo {
    /**
     * Stored and returned exactly as given, with no format enforced.
     */
    private String OtherInfo;

    public String getOtherInfo() {
        return OtherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        OtherInfo = otherInfo;
    }

    /**
     * Every field starts null until its setter runs, and the request carries whatever is set when
     * the upload is sent.
     */
    private String BluetoothModel;//蓝牙型号
    private String CPUModel; //CPU型号
    private String Motherboard; //主板
    private String Vendor; //厂商
    private String PhoneModel; //手机型号

    private String GPUModel; //GPU型号
    private String WiFiModel; //WiFi型号
    private String SystemVersion; //系统版本
    private String RomName; //Rom名称
    private String RomVersion; //Rom版本
    private String SerialNumber; //序列号
    private String IMSI; //IMSI（国际移动用户识别码）
    private String ICCID;//ICCID（集成电路卡识别码）
    private String WiFiName; //WiFi名称
    private String Resolution; //手机分辨率

    public String getBluetoothModel() {
        return BluetoothModel;
    }

    public void setBluetoothModel(String bluetoothModel) {
        BluetoothModel = bluetoothModel;
    }

    public String getCPUModel() {
        return CPUModel;
    }

    /**
     * The parameter has the same name as the field, so this. is required. Without it the parameter
     * would be assigned to itself and the field would stay null.
     */
    public void setCPUModel(String CPUModel) {
        this.CPUModel = CPUModel;
    }

    public String getMotherboard() {
        return Motherboard;
    }

    public void setMotherboard(String motherboard) {
        Motherboard = motherboard;
    }

    public String getVendor() {
        return Vendor;
    }

    public void setVendor(String vendor) {
        Vendor = vendor;
    }

    public String getPhoneModel() {
        return PhoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        PhoneModel = phoneModel;
    }

    public String getGPUModel() {
        return GPUModel;
    }

    /**
     * Same shadowing as in setCPUModel, so this. is what reaches the field.
     */
    public void setGPUModel(String GPUModel) {
        this.GPUModel = GPUModel;
    }

    public String getWiFiModel() {
        return WiFiModel;
    }

    public void setWiFiModel(String wiFiModel) {
        WiFiModel = wiFiModel;
    }

    public String getSystemVersion() {
        return SystemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        SystemVersion = systemVersion;
    }

    public String getRomName() {
        return RomName;
    }

    public void setRomName(String romName) {
        RomName = romName;
    }

    public String getRomVersion() {
        return RomVersion;
    }

    public void setRomVersion(String romVersion) {
        RomVersion = romVersion;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public String getIMSI() {
        return IMSI;
    }

    /**
     * The parameter shadows the field, so the assignment goes through this.
     */
    public void setIMSI(String IMSI) {
        this.IMSI = IMSI;
    }

    public String getICCID() {
        return ICCID;
    }

    /**
     * Again the parameter shadows the field, so this. is needed for the value to be kept.
     */
    public void setICCID(String ICCID) {
        this.ICCID = ICCID;
    }

    public String getWiFiName() {
        return WiFiName;
    }

    public void setWiFiName(String wiFiName) {
        WiFiName = wiFiName;
    }

    public String getResolution() {
        return Resolution;
    }

    /**
     * This Resolution is a free-form string. It is unrelated to the boolean Resolution flag in
     * SingleConfigInfo.
     */
    public void setResolution(String resolution) {
        Resolution = resolution;
    }
}
