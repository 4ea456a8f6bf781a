/*
 * Declares native entry points for byte-array encryption and decryption, a size bound, a
 * context-based init and an APK state check. Their behaviour is in a native library that is loaded
 * once, when the class initializes.
 */
package com.dortefen.aes;

import android.content.Context;

public class Exec {

    static{
        try{
            System.loadLibrary("com_dortefen_aes_ExecV3_1_1");
        }catch(Exception e){}
    }
    
    public static native byte[] decryptData(byte[] data, int length, byte[] key);

    public static native byte[] decryptPhoneData(byte[] data, int length);

    public static native int encryptBound(int size);

    public static native byte[] encryptData(byte[] data, int length, byte[] key);

    public static native byte[] encryptPhoneData(byte[] data, int length);
    
    public static native void init(Context context);

    public static native boolean getApkState();
}
