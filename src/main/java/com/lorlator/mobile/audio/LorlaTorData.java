/*
 * A process-wide store maps string keys to byte arrays and persists itself by Java-serializing the
 * whole object into one app-private file. init builds the single instance and loads the saved map
 * into it, inst returns that instance and throws until init has run, and release writes the
 * current map back. put, get, load and save all synchronize on the instance, so they never touch
 * the map at the same time.
 */
package com.lorlator.mobile.audio;

import android.content.Context;

import com.lorlator.mobile.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

public final class LorlaTorData implements Serializable {
    
    /**
     * Marked transient so the Context is not serialized with the map; a deserialized copy has a
     * null Context and is read only for its map.
     */
    private transient Context mContext = null;
    private static final long serialVersionUID = 1L;
    private HashMap<String, byte[]> mMap = null;
    private static final String FILE_NAME = "lorlator_config";
    /**
     * Replaced by every init call, and the previous instance is not saved first.
     */
    private static transient LorlaTorData sInstance = null;
    
    private LorlaTorData(Context context) {
        mContext = context;
        mMap = new HashMap<String, byte[]>();
    }
    
    public synchronized void put(String key, byte[] data) {
        mMap.put(key, data);
    }
    
    public synchronized byte[] get(String key) {
        return mMap.get(key);
    }
    
    public synchronized void load() {
        try {
            FileInputStream ins = mContext.openFileInput(FILE_NAME);
            // The buffer is sized from available() and filled by a single read call.
            byte[] data = new byte[ins.available()];
            ins.read(data);
            ins.close();
            
            ByteArrayInputStream in = new ByteArrayInputStream(data);
            ObjectInputStream objIn = new ObjectInputStream(in);
            LorlaTorData ret = (LorlaTorData) objIn.readObject();
            // Saved entries are merged into the live map rather than replacing it, and the
            // deserialized object is then dropped.
            mMap.putAll(ret.mMap);
            objIn.close();
            in.close();
        } catch (IOException e) {
            Log.d("yy-biz", "LorlaTorData not found when loading");
        } catch (ClassNotFoundException e) {
            Log.d("yy-biz", "LorlaTorData class error when loading");
        }
    }
    
    public synchronized void save() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream objOut = new ObjectOutputStream(out);
            objOut.writeObject(this);
            byte[] data = out.toByteArray();
            objOut.close();
            out.close();
            // Mode 0 is Context.MODE_PRIVATE, which overwrites any earlier file.
            FileOutputStream outs = mContext.openFileOutput(FILE_NAME, 0);
            outs.write(data);
            outs.close();
        } catch (IOException e) {
            Log.d("yy-biz", "LorlaTorData not found when saving");
        }
    }
    
    public static void init(Context context) {
        sInstance = new LorlaTorData(context);
        sInstance.load();
        Log.i("yy-audio", "[sdkdata]## init & load ##");
    }
    
    /**
     * Saves but keeps sInstance, so inst still returns it afterwards.
     */
    public static void release() {
        if (null != sInstance) {
            sInstance.save();
            Log.i("yy-audio", "[sdkdata]## save & released ##");
        }
    }
    
    public static LorlaTorData inst() {
        if (null != sInstance) {
            return sInstance;
        }
        throw new IllegalStateException("LorlaTorData is not inited!");
    }
    
}
