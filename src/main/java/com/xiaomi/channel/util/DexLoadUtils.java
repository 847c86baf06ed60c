/*
 * Installs extra dex libraries, shipped in the assets' shared_lib folder, into the app's own class
 * loader. copyJavaSharedLibs first calls copyAssetJavaLib, which copies those files into the files
 * directory unless the MD5 stored in settings already equals the one in the bundled md5 asset. It
 * then loads each copied file with a separate BaseDexClassLoader and, through reflection, appends
 * that loader's dex element to the app loader's DexPathList element array. Fields are located by
 * type rather than by name.
 */
package com.xiaomi.channel.util;

import com.base.preference.MLPreferenceUtils;
import android.content.Context;
import android.content.res.AssetManager;

import com.base.log.MyLog;

import dalvik.system.BaseDexClassLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

public class DexLoadUtils {
    private static final String TAG = "DexLoadUtils";
    private static final String SHARED_LIB_PATH = "shared_lib";
    private static final String SECOND_DEX_FILE_NAME = "secondary_dex.jar";
    private static final String SECOND_DEX_MD5_FILE_NAME = "secondary_dex.jar.md5";

    private static final String DEX_PATH_LIST_CLASS_NAME = "dalvik.system.DexPathList";
    private static final String DEX_PATH_LIST_ELEMENT_CLASS_NAME = "dalvik.system.DexPathList$Element";

    /**
     * Works only when the app loader is a BaseDexClassLoader; otherwise getDexPathListVariable
     * throws and nothing is added. Exceptions are logged, not rethrown.
     */
    public static void copyJavaSharedLibs(final Context context){
        copyAssetJavaLib(context);
        AssetManager assetManager = context.getAssets();
        ClassLoader classLoader = context.getClassLoader();
        try {
            String[] libFilenames = assetManager.list(SHARED_LIB_PATH);
            int libCount = libFilenames.length;
            // Nothing to append, so the class loader is left as it is.
            if(libCount == 0){
                return;
            }
            Object dexPathList = getDexPathListVariable(classLoader);
            Field dexPathListVariable = getDexElementsField(dexPathList);

            Object dexElements = dexPathListVariable.get(dexPathList);
            int dexElementsLength = Array.getLength(dexElements);
            Class<?> dexElementsClass = dexElements.getClass();
            Class<?> elementClass = dexElementsClass.getComponentType();

            // New entries follow the existing ones, so the app's own dex files stay first in
            // lookup order. Example: 3 existing elements and 2 libs give a 5-slot array, with the
            // libs in slots 3 and 4.
            Object newDexElements = Array.newInstance(elementClass, dexElementsLength+ libCount);
            System.arraycopy(dexElements, 0, newDexElements, 0, dexElementsLength);
            int libIndex = 0;
            for (String libFilename: libFilenames) {
                String libPath = context.getFilesDir().getAbsolutePath()
                        + File.separator + SHARED_LIB_PATH + File.separator + libFilename;
                MyLog.v("DexLoadUtils, " + libPath);
                // This loader only parses the file into a DexPathList element, writing optimized
                // output to the cache dir; its parent is the app loader's parent, and only its
                // element is kept.
                ClassLoader libraryClassLoader = new BaseDexClassLoader(libPath,
                        context.getCacheDir(), null, classLoader.getParent());

                Object dexPathListOne = getDexPathListVariable(libraryClassLoader);
                Field dexElementsVariableOne = getDexElementsField(dexPathListOne);
                Object[] dexElementsOne = (Object[])dexElementsVariableOne.get(dexPathListOne);
                // The dex path is a single file, so its first element is that file's.
                Object oneElement = dexElementsOne[0];
                Array.set(newDexElements, dexElementsLength + libIndex, oneElement);
                libIndex++;
            }
            // The array is swapped only here, after every element is built, so an exception
            // earlier leaves the loader untouched.
            dexPathListVariable.set(dexPathList, newDexElements);
        } catch (NoSuchFieldException e) {
        	MyLog.e(e);
        } catch (IllegalAccessException e) {
        	MyLog.e(e);
        }catch (Exception e){
            MyLog.e(e);
        }
    }

    /**
     * The new MD5 is stored before copying and reset to an empty string if any file fails or an
     * IOException occurs, so an incomplete copy is not taken as current on the next call.
     */
    public static void copyAssetJavaLib(Context myContext){
        String currentMD5 = getSecondDexMD5(myContext);
        String newMd5 = getAssetsDexMD5(myContext);
        if(currentMD5 != null && currentMD5.equals(newMd5)) {
            return;
        }
        setSecondDexMD5(myContext, newMd5);
        AssetManager assetManager = myContext.getAssets();
        try {
            String[] libFilenames = assetManager.list(SHARED_LIB_PATH);
            if(libFilenames != null){
                File targetPathFile = new File(myContext.getFilesDir().getAbsolutePath() + File.separator
                        + SHARED_LIB_PATH);
                if(!targetPathFile.exists()){
                    targetPathFile.mkdirs();
                }
                boolean copySuccess = true;
                for(String libFilename: libFilenames){
                    InputStream inputStream = null;
                    File libFile = new File(targetPathFile, libFilename);
                    // Any old copy is removed before writing.
                    if(libFile.exists()){
                        libFile.delete();
                    }
                    try {
                        inputStream = assetManager.open(SHARED_LIB_PATH + File.separator + libFilename);
                        // A failed file marks the batch as failed, but the loop goes on with the
                        // remaining files.
                        if(!copyToFileFast(inputStream, libFile)){
                            copySuccess = false;
                        }
                    }finally {
                        if(inputStream != null){
                            inputStream.close();
                        }
                    }
                }
                if(!copySuccess) {
                    setSecondDexMD5(myContext, "");
                }
            }

        } catch (IOException e) {
            MyLog.e(e);
            setSecondDexMD5(myContext, "");
        }
    }

    /**
     * Copies in 32768-byte chunks (8*1024*4) until read returns -1, then flushes, syncs the
     * descriptor (ignoring a failed sync) and closes. Returns true only if no IOException escaped;
     * the caller closes inputStream.
     */
    public static boolean copyToFileFast(InputStream inputStream, File outputFile){
        try {
            if (outputFile.exists()) {
                outputFile.delete();
            }
            FileOutputStream outputStream = new FileOutputStream(outputFile);
            try {
                byte[] buffer = new byte[8*1024*4];
                int len;
                while((len = inputStream.read(buffer)) >= 0 ){
                    outputStream.write(buffer, 0, len);
                }
            }finally {
                outputStream.flush();
                try {
                    outputStream.getFD().sync();
                } catch (IOException e) {
                    // ignore
                }
                outputStream.close();
            }
            return true;
        }catch (IOException e){
            return false;
        }
    }

    /**
     * Scans BaseDexClassLoader's declared fields for one of type DexPathList and reads it from
     * classLoader. Throws NoSuchFieldException for any other loader type or when no match can be
     * read; access errors on a match are swallowed and the scan continues.
     */
    private static Object getDexPathListVariable(ClassLoader classLoader)
            throws NoSuchFieldException {
        if (classLoader instanceof BaseDexClassLoader) {
            Field[] fields;
            fields = BaseDexClassLoader.class.getDeclaredFields();
            for (Field field : fields) {
                if (DEX_PATH_LIST_CLASS_NAME.equals(field.getType().getName())) {
                    field.setAccessible(true);
                    try {
                        return field.get(classLoader);
                    } catch (IllegalArgumentException e) {
                    } catch (IllegalAccessException e) {
                    }
                }
            }
        }
        throw new NoSuchFieldException("dexPathList field not found.");
    }

    /**
     * Returns the first declared field of the DexPathList whose type is an array of
     * DexPathList$Element, made accessible; callers both read and replace that array through it.
     */
    private static Field getDexElementsField(Object dexPathListInstance)
            throws NoSuchFieldException {
        Class dexPathListClazz = dexPathListInstance.getClass();
        Field[] fields = dexPathListClazz.getDeclaredFields();
        for (Field field : fields) {
            Class<?> fieldType = field.getType();
            if (fieldType.isArray()
                    && DEX_PATH_LIST_ELEMENT_CLASS_NAME.equals(fieldType.getComponentType().getName())) {
                field.setAccessible(true);
                return field;
            }
        }
        throw new NoSuchFieldException("dexElements field not found.");
    }

    /**
     * MD5 of the last copied libraries, empty by default.
     */
    public static String getSecondDexMD5(Context myContext) {
        return MLPreferenceUtils.getSettingString(myContext, "pref_key_second_dex_md5", "");
    }

    public static void setSecondDexMD5(Context myContext, String secondDexMD5) {
        MLPreferenceUtils.setSettingString(myContext, "pref_key_second_dex_md5", secondDexMD5);
    }

    /**
     * Joins the lines of the md5 asset without separators; if the asset cannot be opened or read,
     * returns whatever was read so far.
     */
    public static String getAssetsDexMD5(Context myContext) {
        AssetManager assetManager = myContext.getAssets();
        StringBuffer sb = new StringBuffer();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(SECOND_DEX_MD5_FILE_NAME);
            if (inputStream != null) {
                BufferedReader r = new BufferedReader(new InputStreamReader(inputStream), 1024);
                String line;
                line = r.readLine();
                while (line != null) {
                    sb.append(line);
                    line = r.readLine();
                }
            }
        } catch (IOException e) {
        }finally {
            if(inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return sb.toString();
    }

}
