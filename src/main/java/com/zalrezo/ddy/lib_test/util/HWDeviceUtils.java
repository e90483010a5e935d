/*
 * Loads a tab-separated device table and answers lookups on it. tryInit starts a thread that runs
 * tryInitByWeb. That method either parses a cached mobileinfo.txt in the app's files directory, or
 * downloads a zip from the MOBILE_INFO_URL app meta-data, unpacks it there and parses the result.
 * analyseText turns each row into a Data and swaps the whole set into the shared mDatas map. Each
 * lookup method starts such a load and then reads mDatas under that map's lock, so it sees what an
 * earlier load stored.
 */
package com.zalrezo.ddy.lib_test.util;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.ddy.base.util.FileIOUtils;
import com.zalrezo.ddy.base.util.FileUtils;
import com.zalrezo.ddy.base.util.LogUtils;
import com.zalrezo.ddy.base.util.MetaDataUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.util.ZipUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HWDeviceUtils {

    public static class Data
    {
        public String PhoneID;
        public String PhoneIMEI;
        public String PhoneNodeId;
        public String LocalIp;
        public int AdbPort;
        public String DeviceIp;
        public int DevicePort;
        public String StreamIp;
        public int StreamPort;
        public int DeviceTcpPort;
        public String StreamParam;
        private final int MAX_GROUP_NUM=100;

        public boolean bOrgPort = false;
        public int DeviceType=1;

        @Override
        public String toString() {
            return "PhoneID:"+PhoneID+
                    ",PhoneIMEI:"+PhoneIMEI+
                    ",LocalIp:"+LocalIp+
                    ",AdbPort:"+AdbPort+
                    ",DeviceIp:"+DeviceIp+
                    ",DevicePort:"+DevicePort+
                    ",DeviceTcpPort:"+DeviceTcpPort+
                    ",StreamIp:"+StreamIp+
                    ",StreamPort:"+StreamPort;
        }

        public String toStringByJson() {
            // 注意<Phone-xxx>要去掉编号
            String json ="{" +
                    "\"phone\":\""+getPhoneID()+"\"," +
                    "\"stream\":\""+getTcpStreamUrl()+"\"," +
                    "\"ctrl\":\""+getTcpControlUrl()+"\"," +
                    "\"adb\":\""+getAdbInfo()+"\"," +
                    "\"param\":\""+getStreamParam()+"\"," +
                    "\"type\":"+DeviceType+"}";
            return json;
        }

        /**
         * Drops everything up to and including the first '-', so "Phone-10098" gives "10098". A
         * null or empty ID gives "0", and an ID with no '-' is returned whole.
         */
        public String getPhoneID()
        {
            return TextUtils.isEmpty(PhoneID)? "0":PhoneID.substring(PhoneID.indexOf("-") + 1);
        }

        public String getPhoneIMEI() { return PhoneIMEI; }

        /**
         * Drops the last two characters and adds one, so "10098" gives group 101. The ID needs at
         * least three characters; shorter ones, such as the default "0", make substring or valueOf
         * throw.
         */
        public int getPhoneGroup()
        {
            String phoneid = getPhoneID();
            String group = phoneid.substring(0,phoneid.length()-2);
            return Integer.valueOf(group).intValue()+1;
        }

        public String getAdbInfo()
        {
            return new String(LocalIp+":"+AdbPort);
        }

        public String getTcpStreamUrl()
        {
            // Unless bOrgPort is set, the port is shifted by 10000, e.g. StreamPort 8001 gives
            // "host:18001".
            int Port = StreamPort+(bOrgPort?0:10000);
            return new String(""+StreamIp+":"+Port);
        }

        public String getTcpControlUrl()
        {
            // A DeviceTcpPort of 0, the value left when a row has no eleventh cell, yields null.
            return DeviceTcpPort == 0? null: (new String(DeviceIp +":"+DeviceTcpPort));
        }

        public String getStreamParam()
        {
            // analyseText never sets StreamParam, so rows it parses fall back to
            // LocalIp:DevicePort.
            return TextUtils.isEmpty(StreamParam)? new String(LocalIp+":"+DevicePort): StreamParam;
        }
    }


    private static Map<String, Data> mDatas=new HashMap<>();



    private static void analyseText(String txt)
    {
        // Rows are collected in a local map first and swapped into mDatas in one locked step, so
        // readers never see a half-built set. A text with no usable rows empties mDatas.
        Map<String, Data> datas = new HashMap<>();
        final String SEPCHAR="\r\n";
        // Only CRLF separates rows; a text with bare LF line ends stays one row and is then
        // skipped.
        String[] rows = txt.split(SEPCHAR);
        for(String row: rows)
        {
            if(!row.startsWith("Phone-"))
            {
                continue;
            }
            String [] values=row.split("\t");
            // 去掉空白的
            ArrayList<String> realValues = new ArrayList<>();
            // Empty cells from consecutive tabs are dropped, so column positions count only
            // non-empty cells. A cell of just spaces is trimmed but still kept.
            for(String value : values) {
                if (!value.isEmpty()) {
                    value = value.trim();
                    realValues.add(value);
                }
            }
            // Cells used: 0 phone ID, 1 IMEI, 3 local IP, 4 adb port, 5 device IP, 6 device port,
            // 7 stream IP and 8 stream port. Cells 9 (node ID) and 10 (device TCP port) are
            // optional, and cell 2 is not read.
            if(realValues.size()>=9)
            {
                Data data=new Data();
                try {
                data.PhoneID=realValues.get(0);
                data.PhoneIMEI=realValues.get(1);
                data.LocalIp=realValues.get(3);
                data.AdbPort=Integer.valueOf(realValues.get(4));
                data.DeviceIp=realValues.get(5);
                data.DevicePort=Integer.valueOf(realValues.get(6));
                data.StreamIp=realValues.get(7);
                data.StreamPort= Integer.valueOf(realValues.get(8));
                if(realValues.size() > 9)
                {
                    data.PhoneNodeId=realValues.get(9);
                }
                if(realValues.size()>10){
                    data.DeviceTcpPort=Integer.valueOf(realValues.get(10));
                }
                } catch (NumberFormatException e) {
                    // A non-numeric port drops just this row; the rest are still parsed.
                    LogUtils.eTag("HWDeviceUtils", "cannot analyse:" + row);
                    continue;
                }
                synchronized (mDatas){
                    String key="ws://" + data.DeviceIp + ":" + data.DevicePort;
                    // For two rows with the same device address, the later one replaces the
                    // earlier, and both are logged.
                    if(datas.containsKey(key)){
                        Data preData = datas.get(key);
                        LogUtils.eTag("HWDeviceUtils", "prev data: " + preData, "repeat data: " + data);
                    }
                    datas.put(key,data);
                }
            }
            else
            {
                LogUtils.eTag("HWDeviceUtils", "cannot analyse:" + row);
            }
        }
        synchronized (mDatas){
            mDatas.clear();
            mDatas.putAll(datas);
        }

    }


    // 尝试更新(每次更新会清空)
    // bForce: 是否强制更新数据
    private static volatile boolean mIsUpdating = false;
    private static boolean tryInitByWeb(final Context context,final boolean bForce,final boolean isTip)
    {
        // Only one load runs at a time. A call made while another is in progress returns false at
        // once.
        synchronized (HWDeviceUtils.class) {
            if(mIsUpdating) return false;
            mIsUpdating = true;
        }
        String destPath = context.getApplicationContext().getFilesDir().getAbsolutePath();
        String destFile = destPath+"/mobileinfo.txt";
        // Without bForce, an existing cached file is used. It is parsed only while mDatas is
        // empty, so repeated calls after a successful load do nothing here.
        if(!bForce&&FileUtils.isFileExists(destFile))
        {
            if(mDatas.isEmpty()){
                try{
                    String s = FileIOUtils.readFile2String(destFile);
                    LogUtils.iTag("HWDeviceUtils", destFile);
                    analyseText(s);
                }
                catch (Exception e){
                    LogUtils.eTag("HWDeviceUtils", e.getMessage());
                }
                catch (Error e){
                    LogUtils.eTag("HWDeviceUtils", e.getMessage());
                }
            }
        }
        else
        {
            // 从网页更新
            String urlZip = MetaDataUtils.getMetaDataInApp("MOBILE_INFO_URL");
            Request request = new Request.Builder().
                    url(urlZip).
                    build();

            Call call = new OkHttpClient().newCall(request);

            try {
                    // This is a blocking network call, which is why tryInit runs this method on
                    // its own thread.
                    Response response = call.execute();
                    String zipFile = destPath+"/mobileinfo.zip";
                    boolean res = FileIOUtils.writeFileFromIS(zipFile, response.body().byteStream());
                    // The old text file is removed before unzipping, so the file read next can
                    // only come from the archive.
                    if(res)//获取文件成功,则删除并重新解压
                    {
                        FileUtils.delete(destFile);
                        ZipUtils.unzipFile(zipFile, destPath);
                        String s = FileIOUtils.readFile2String(destFile);
                        if (s != null){
                            analyseText(s);
                        }
                    }
            }
            catch (Exception e){
                LogUtils.eTag("HWDeviceUtils", e.getMessage());
            }
        }
        // The result and the optional toast reflect only whether mDatas holds any device. If this
        // load failed, that can be data from an earlier load.
        mIsUpdating = false;
        boolean bRes = !mDatas.isEmpty();
        if(isTip)
        {
            ToastUtils.showShort("更新设备编号" + (bRes ? "成功" : "失败"));
        }
        return !mDatas.isEmpty();
    }

    public static boolean tryInit(final Context context, final boolean bForce, final boolean isTip)

    {
        // Returns true at once, whatever the outcome of the load it starts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                tryInitByWeb(context, bForce,isTip);
            }
        }).start();
        return true;
    }

    public static Data getData(Context context, String DeviceHost)
    {
        // This only starts a background load; the lookup below runs right away against the data
        // present now.
        HWDeviceUtils.tryInit(context,false, false);
        synchronized (mDatas)
        {
            if(mDatas.containsKey(DeviceHost))
            {
                return mDatas.get(DeviceHost);
            }
            return null;
        }
    }

    public static Data getDataByPhoneId(Context context, String phoneId)
    {
        HWDeviceUtils.tryInit(context,false, false);
        synchronized (mDatas)
        {
            Iterator<Data> it=mDatas.values().iterator();
            while(it.hasNext()){
                Data data=it.next();
                // Compares against the ID with its prefix stripped, so pass "10098", not
                // "Phone-10098".
                if(data.getPhoneID().equals(phoneId)){
                    return data;
                }
            }
            return null;
        }
    }

    // 根据imei的字符串查找设备编号字符串列表
    public static String getPhoneId(String PhoneIMEI_Str)
    {
        // For each comma-separated IMEI, the first device with that IMEI adds its ID and a comma.
        // "A,B" with both known gives "10098,10099,". Unknown IMEIs add nothing, and no match at
        // all gives "". No load is started here.
        String phoneId = "";
        final String SEPCHAR=",";
        String[] arrSplit = PhoneIMEI_Str.split(SEPCHAR);
        synchronized (mDatas)
        {
            for(String s : arrSplit)
            {
                for(Map.Entry<String, Data> entry : mDatas.entrySet())
                {
                    final Data value = entry.getValue();
                    if(s.equals(value.PhoneIMEI)) // 字符串相等
                    {
                        phoneId+=value.getPhoneID()+SEPCHAR;
                        break;
                    }
                }
            }
            return phoneId;
        }
    }

    public static String getGroupDeviceCodes(Context context, String phoneId)
    {
        // Collects the IMEIs of every device in phoneId's group, itself included, joined by commas
        // with no trailing comma. For example, 10098 and 10099 share group 101. An unknown phoneId
        // gives "".
        final Data data=getDataByPhoneId(context,phoneId);
        if(data == null) return "";
        String phoneidStr = "";
        synchronized (mDatas)
        {
            for(Data d:mDatas.values())
            {
                if(d.getPhoneGroup()==data.getPhoneGroup()){
                    phoneidStr+=d.getPhoneIMEI()+",";
                }
            }
            return phoneidStr.isEmpty()?"":phoneidStr.substring(0,phoneidStr.length()-1);
        }
    }
}
