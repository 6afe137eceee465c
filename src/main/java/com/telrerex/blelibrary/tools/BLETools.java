/*
 * Converts between a device serial number and its Bluetooth MAC address, and turns
 * advertising-packet bytes into strings. The MAC-to-serial and serial-to-MAC methods mirror each
 * other and both go through the fixed-width hex/decimal converters. The remaining helpers each
 * read one field of raw BLE data or build a string from a value, with no shared state.
 */
package com.telrerex.blelibrary.tools;

import android.annotation.SuppressLint;

@SuppressLint("DefaultLocale")
public class BLETools {
    private static final String TAG = "BLETools";
    /**
     * Serial positions 0-1 and 2-3 become the first two MAC bytes, the third byte is fixed at 00,
     * positions 4-5 are ignored, and the 5-digit number at 6-10 becomes the last three bytes. For
     * example, "12340056789" gives 0C, 22, 00 and 56789 = 0x00DDD5, so the result is
     * "0C:22:00:00:DD:D5". Inputs shorter than 11 characters return "".
     */
    public static String DevSn2Mac(String strSn){
        if(!strSn.isEmpty()&&(strSn.length()>=11)){
            String strMac = "";
            strMac = Dec2Hex(strSn.substring(0,2),2)+":";
            strMac +=  Dec2Hex(strSn.substring(2,4),2)+":00";

            String strDev =  Dec2Hex(strSn.substring(6,11),6);
            for (int i = 0; i < strDev.length(); i+=2) {
                strMac += ":"+strDev.substring(i,i+2);

            }
            return strMac;
        }
        return "";
    }

    public static String Hex2Dec(String strHex,int lenth){
        if(strHex.isEmpty()){
            return "";
        }else{
            // The inner format builds a pattern such as "%02d". The width is only a minimum, so
            // larger values print more digits. Non-hex input throws NumberFormatException.
            return String.format(String.format("%%0%dd", lenth), Integer.parseInt(strHex, 16));
        }

    }
    public static String Dec2Hex(String strDec,int lenth){
        if(strDec.isEmpty()){
            return "";
        }else{
            return String.format(String.format("%%0%dX", lenth), Integer.parseInt(strDec));
        }
    }
    /**
     * mac 地址转换为 DevSN
     */
    public static String Mac2DevSn(String strMac){
        // Colons are removed first, so both "0C:22:00:00:DD:D5" and "0C220000DDD5" are accepted;
        // "0C:22:00:00:DD:D5" yields "12"+"34"+"13"+"56789" = "12341356789". The hex at positions
        // 4-5 is dropped and "13" is written in its place. A byte above 0x63 prints three digits,
        // which lengthens the result.
        strMac = strMac.replaceAll(":","");
        if(!strMac.isEmpty()&&(strMac.length()>=12)){
            String strSn = "";
            strSn = Hex2Dec(strMac.substring(0,2),2)+Hex2Dec(strMac.substring(2,4),2);
            strSn += "13"+Hex2Dec(strMac.substring(6,12),5);

            return strSn;
        }
        return "";
    }
    /**
     * 通过设备SN规则得到测量准备中的字段
     */
    public static String deviceSn2menuSpecificData(String strSn){
        // Each character is appended as its decimal char code after the fixed prefix, so "A1"
        // gives "6B69"+"65"+"49" = "6B696549".
        char [] chTemp=strSn.toCharArray();
        String strData="";
        strData+="6B69";
        int value=0;
        for (int i = 0; i < chTemp.length; i++) {
            value = chTemp[i];
            strData += value;
        }
        return strData;
    }

    public static String getChrValue(byte[] byName){
        int i=0;
        int nLen=byName.length;
        char ch[] = new char[nLen];
        for(i=0;i<nLen;i++){
            // Copying stops at the first zero byte or the first byte with its high bit set; only
            // that prefix is returned.
            if((byName[i]==0)||(Integer.valueOf(byName[i])<0)){
                break;
            }else{
                ch[i] = (char)byName[i];
            }
        }
        return String.valueOf(ch).substring(0,i);
    }

    /**
     * 从广播数据中取出类型为0xFF的厂商数据，转为十六进制字符串
     */
    public static String getManufacturerSpecificData(byte[] input){
        int nByteLen=0;
        String strGD = "";
        int nLen=0;
        nLen=input.length;
        // The data is read as length-prefixed records: byte nIndex holds the record length and
        // byte nIndex+1 holds its type. The step of nByteLen+1 moves to the next record. For
        // {02,01,06,03,FF,12,34}, the first record is skipped, the record at index 3 has type FF,
        // and the result is "1234".
        for(int nIndex=0;nIndex+1<nLen;nIndex+=nByteLen+1){
            nByteLen = Integer.valueOf(String.format("%02X", input[nIndex]), 16);
            if((Integer.valueOf(String.format("%02X", input[nIndex+1]), 16)&0xFF)==0xFF){
                // A zero length, or a record that runs past the end of the array, stops the scan
                // and returns "".
                if(nByteLen<1||nIndex+1+nByteLen>nLen){
                    break;
                }
                byte[] byGD = new byte[nByteLen-1];
                System.arraycopy(input, nIndex+2, byGD, 0, nByteLen-1);
                nLen=byGD.length;
                for(int i=0;i<nLen;i++){
                    strGD += String.format("%02X", byGD[i]);
                }
                break;
            }
        }
        return strGD;
    }

    /**
     * 通过int类型得到uuid
     */
    public static String uuidWithInt(int value){
        // The value is written as eight lowercase hex digits into the Bluetooth base UUID, so
        // 0x180D gives "0000180d-0000-1000-8000-00805f9b34fb".
        return String.format("%08x-0000-1000-8000-00805f9b34fb", value);

    }
}
