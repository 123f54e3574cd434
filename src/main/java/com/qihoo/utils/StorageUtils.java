/*
 * Lists storage volumes and locates external and emulated storage, reaching platform methods by
 * reflection. getVolumeMap builds a map keyed by path by trying StorageManager, then the mount
 * service, then the primary external storage plus vfat mount points, each later source used only
 * when the earlier one reports failure. Each source skips paths already in the map, so the first
 * description of a path wins, and getMountedVolumes filters that map to volumes whose state is
 * mounted. Reflection failures are swallowed throughout and replaced by defaults or by the next
 * fallback.
 */
package com.qihoo.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.qihoo.utils.context.AppContextProvider;
import com.qihoo.utils.context.ServiceManagerCompat;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Environment提供了多个方法来得到sdcard路径，或者资源文件的路径，用这几个方法可以减少编码量。  
 * getDataDirectory()	/data
 * getDownloadCacheDirectory()	/cache
 * getExternalStorageDirectory	/mnt/sdcard
 * getExternalStoragePublicDirectory(String type)	/mnt/sdcard/type
 * getExternalStorageState()	获取外部存储状态
 * getRootDirectory()	/system
 */
public class StorageUtils {

    // 外部存储状态
    public static boolean isExternalStorageMounted() {
        // States such as read-only or removed give false; only MEDIA_MOUNTED counts.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Holder for one volume's description; none of the methods here set fileSystem, so it stays
     * null unless a caller fills it.
     */
    public static class StorageVolume {
        public String path;

        public String state;

        public boolean emulated;

        public boolean removable;

        public String fileSystem;

        /**
         * Equality uses the path alone, so two volumes with the same path but different states are
         * equal.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof StorageVolume) {
                StorageVolume vol = (StorageVolume) o;
                return TextUtils.equals(path, vol.path);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Hashes the path, as equals compares paths; a null path falls back to the identity
            // hash.
            return (path == null) ? super.hashCode() : path.hashCode();
        }

        @Override
        public String toString() {
            return ("path:" + path + ",state:" + state + ",isEmulated:" + emulated
                    + ",isRemovable:" + removable + ",filesystem:" + fileSystem);
        }
    }
    
    /**
     *
     * 获取所有mounted的挂载的sdk
     */
    public static List<StorageVolume> getMountedVolumes(Context context) {
    	List<StorageVolume> out = new ArrayList<StorageVolume>();
    	
        // The state test is case-insensitive, and contains relies on the path-based equals, so a
        // path appears at most once in the result.
        for (StorageVolume volume : getVolumeMap(context).values()) {
            if (!out.contains(volume) && "mounted".equalsIgnoreCase(volume.state)) {
            	out.add(volume);
            }
        }
        
        return out;
    }
    /**
     *
     * Return a Map of volume path to volume.
     */
    public static Map<String, StorageVolume> getVolumeMap(Context context) {
        HashMap<String, StorageVolume> volumes = new HashMap<String, StorageVolume>();

        // addPrimaryVolume runs only when both earlier sources return false, and its own result is
        // ignored; a throwable leaves the map holding whatever was added before it.
        try {
            if (!addVolumesFromStorageManager(context, volumes)) {
                if (!addVolumesFromMountService(volumes)) {
                    addPrimaryVolume(volumes);
                }
            }
        } catch (Throwable e) {
            // nothing
        }

        return volumes;
    }
    
    public static File getEmulatedStorageDirectory() {
        File result = null;
        try {           
            Class<Environment> clazz = Environment.class;
            // getEmulatedStorageSource is looked up as a public method taking the user id; for a
            // static method the Environment.class receiver is ignored.
            Method method = clazz.getMethod("getEmulatedStorageSource", int.class);
            Object o = method.invoke(Environment.class,getCurrentUserId());
            // Either a String path or a File is accepted; any other or null result falls straight
            // through to getExternalStorageDirectory.
            if((o instanceof String)) {
                result = new File((String)o);
            }else if(o instanceof java.io.File){
                result = (File) o;
            }
            if (result != null) {
                return result;
            }
        } catch(Throwable e){          
            // the fallback is only tried when the reflective call fails
            try{
                result = getEmulatedStorageForUser(getCurrentUserId());
                if (result != null) {
                    return result;
                }
            } catch(Throwable e2){
            }
        }
       
        return Environment.getExternalStorageDirectory();
    }
    private static File getEmulatedStorageForUser(int userId) {  
        // Example: with EMULATED_STORAGE_SOURCE set to /x and user id 10 the candidate is /x/10,
        // returned only if it exists; an unset or empty variable gives null.
        String path = System.getenv("EMULATED_STORAGE_SOURCE");  
         File sdcardDir = new File(path, String.valueOf(userId));  
        return TextUtils.isEmpty(path) || !sdcardDir.exists() ? null : sdcardDir;  
    
   } 
    private static int getCurrentUserId() {
        int currentUserId = 0;
        try {
            // UserHandle.myUserId is reached by reflection; any failure leaves the id at 0.
            Class<?> userHandleClass = Class.forName("android.os.UserHandle");
            Method myUserIdMethod = userHandleClass.getMethod("myUserId");
            currentUserId = (Integer)myUserIdMethod.invoke(null);
        } catch (Exception e) {
        }
        return currentUserId;
    }

    private static boolean isExternalStorageRemovable() {
        // Defaults to removable when the method lookup or call fails; exceptions other than the
        // four caught types pass to the caller.
        boolean result = true;
        try {
            Class<Environment> clazz = Environment.class;
            Method method = clazz.getMethod("isExternalStorageRemovable");
            Object o = method.invoke(null);
            result = (Boolean)o;
        } catch (IllegalArgumentException exception) {
        } catch (NoSuchMethodException exception) {
        } catch (IllegalAccessException exception) {
        } catch (InvocationTargetException exception) {
        }
        return result;
    }

    private static boolean isExternalStorageEmulated() {
        // Defaults to not emulated when the lookup or call fails, with the same four caught
        // exception types as above.
        boolean result = false;
        try {
            Class<Environment> clazz = Environment.class;
            Method method = clazz.getMethod("isExternalStorageEmulated");
            Object o = method.invoke(null);
            result = (Boolean)o;
        } catch (IllegalArgumentException exception) {
        } catch (NoSuchMethodException exception) {
        } catch (IllegalAccessException exception) {
        } catch (InvocationTargetException exception) {
        }
        return result;
    }

    
    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     *
     * Add the primary shared/external storage to the volume list.
     */
    private static boolean addPrimaryVolume(HashMap<String, StorageVolume> volumes) {
        boolean success = false;
        try {
            String volumePath = null;
            File extStorage = Environment.getExternalStorageDirectory();
            if (extStorage != null) {
                volumePath = extStorage.getPath();
            }
            // The primary entry is added only when no earlier source recorded its path, with its
            // state taken from getExternalStorageState.
            if (volumePath != null && !volumes.containsKey(volumePath)) {
                StorageVolume volume = new StorageVolume();
                volume.path = volumePath;
                volume.state = Environment.getExternalStorageState();
                volume.emulated = isExternalStorageEmulated();
                volume.removable = isExternalStorageRemovable();
                volumes.put(volumePath, volume);
            }

            // Success depends only on this step: with no mount points the method returns false
            // even if the primary volume was added above.
            List<MountUtils.MountPoint> avfs = MountUtils.getMountPoints();
            if ((avfs != null) && (avfs.size() > 0)) {
                Object mountService = AppContextProvider
                        .asInterface("android.os.storage.IMountService$Stub", ServiceManagerCompat.INSTANCE
                                .getService("mount"));
                // A null service makes getClass throw; the outer catch then returns false, keeping
                // any primary entry already added.
                Class<?> mountServiceClz = mountService.getClass();
                Method getState = mountServiceClz.getMethod("getVolumeState",
                        new Class[]{String.class});
                for (MountUtils.MountPoint avf : avfs) {
                    if ("vfat".equalsIgnoreCase(avf.fsType)) {
                        // Only vfat mounts are taken, excluding /mnt/secure/asec and paths already
                        // known, and each is marked removable and not emulated; a failing state
                        // query skips just that mount.
                        if (!"/mnt/secure/asec".equalsIgnoreCase(avf.mountPath)
                                && !volumes.containsKey(avf.mountPath)) {
                            try {
                                StorageVolume volume = new StorageVolume();
                                volume.path = avf.mountPath;
                                volume.state = (String)getState.invoke(mountService,
                                        new Object[]{avf.mountPath});
                                volume.emulated = false;
                                volume.removable = true;
                                volumes.put(avf.mountPath, volume);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                success = true;
            }
        } catch (Throwable e) {
            // nothing
        }
        return success;
    }

    /**
     *
     * Obtain the volume path's state.
     */
    private static String getVolumeState(Object mountService, Object volume, String path) {
        // Asks the volume object for its state first and the mount service second; if both fail
        // the result is unmountable, which getMountedVolumes then excludes. A null mountService
        // also ends in unmountable, since its NullPointerException is caught as an Exception here.
        String volumeState = null;
        try { // invoke volume.getState
            Method getState = volume.getClass().getMethod("getState");
            volumeState = (String)getState.invoke(volume);
        } catch (Exception ex) {
            try { // invoke mountService.getVolumeState
                Method getState = mountService.getClass().getMethod("getVolumeState",
                        new Class[]{String.class});
                volumeState = (String)getState.invoke(mountService, path);
            } catch (Exception ex2) {
                volumeState = "unmountable";
                ex2.printStackTrace();
            }
        }
        return volumeState;
    }

    /**
     *
     * Obtain the primary external storage and all USB storage from
     * MountService.
     */
    private static boolean addVolumesFromMountService(HashMap<String, StorageVolume> volumes) {
        boolean success = false;
        try {
            Object mountService = AppContextProvider
                    .asInterface("android.os.storage.IMountService$Stub", ServiceManagerCompat.INSTANCE
                            .getService("mount"));
            Method getVolumeList = mountService.getClass().getMethod("getVolumeList", new Class[]{});
            Object[] volumeList = (Object[])getVolumeList.invoke(mountService);
            if (volumeList != null && volumeList.length > 0) {
                // Methods are resolved once from the first element's class and reused for every
                // element.
                Class<?> volumeClz = volumeList[0].getClass();
                // volume paths may be different from ours, paths got from
                // StorageManager is more accurate
                Method getPath = volumeClz.getMethod("getPath");
                Method isEmulated = volumeClz.getMethod("isEmulated");
                Method isRemovable = volumeClz.getMethod("isRemovable");

                //增加volume 信息 from server  
                String path = null;
                for (Object volume : volumeList) {
                    // A failure in getPath is outside the per-volume try, so it ends the loop; the
                    // outer catch returns false but keeps volumes already put, which
                    // addPrimaryVolume then skips.
                    path = (String)getPath.invoke(volume);
                    if (!volumes.containsKey(path)) {
                        try {
                            StorageVolume storageVolume = new StorageVolume();
                            storageVolume.path = path;
                            storageVolume.state = getVolumeState(mountService, volume,
                                    storageVolume.path);
                            storageVolume.emulated = (Boolean)isEmulated.invoke(volume);
                            storageVolume.removable = (Boolean)isRemovable.invoke(volume);
                            volumes.put(path, storageVolume);
                        } catch (Exception e) {
                        }
                    }
                }

                // A null or empty list leaves success false, sending getVolumeMap on to
                // addPrimaryVolume.
                success = true;
            }
        } catch (Throwable e) {
            //nothing
        }
        return success;
    }

    private static boolean addVolumesFromStorageManager(Context context,
            HashMap<String, StorageVolume> volumes) {
        boolean success = false;
        // A null context returns false at once, so getVolumeMap moves on to the mount service.
        if (context != null) {
            try {
                // The mount service is used only as the second choice for volume state; if
                // fetching it throws, no volumes are read and false is returned.
                Object mountService = AppContextProvider
                        .asInterface("android.os.storage.IMountService$Stub", ServiceManagerCompat.INSTANCE
                                .getService("mount"));
                Object storageManager = context.getSystemService(Context.STORAGE_SERVICE);
                Class<?> storageManagerClz = storageManager.getClass();

                Method getVolumeList = storageManagerClz.getMethod("getVolumeList", new Class[]{});
                Object[] volumeList = (Object[])getVolumeList.invoke(storageManager);
                if (volumeList != null && volumeList.length > 0) {
                    Class<?> volumeClz = volumeList[0].getClass();

                    // volume paths may be different from ours, paths got from
                    // StorageManager is more accurate

                    Method getPath = volumeClz.getMethod("getPath");
                    Method isEmulated = volumeClz.getMethod("isEmulated");
                    Method isRemovable = volumeClz.getMethod("isRemovable");

                    //增加volume 信息 from server

                    String path = null;
                    for (Object volume : volumeList) {
                        path = (String)getPath.invoke(volume);
                        // Paths already in the map keep their first entry; a failure while filling
                        // one entry skips only that entry, while a failing getPath ends the loop
                        // through the outer catch.
                        if (!volumes.containsKey(path)) {
                            try {
                                StorageVolume storageVolume = new StorageVolume();
                                storageVolume.path = path;
                                storageVolume.state = getVolumeState(mountService, volume,
                                        storageVolume.path);
                                storageVolume.emulated = (Boolean)isEmulated.invoke(volume);
                                storageVolume.removable = (Boolean)isRemovable.invoke(volume);
                                volumes.put(path, storageVolume);
                            } catch (Exception e) {
                            }
                        }
                    }

                }
                // Success is set whenever no throwable escapes, even for a null or empty volume
                // list, in which case getVolumeMap tries no further source and may return an empty
                // map.
                success = true;
            } catch (Throwable e) {
                // ignore
            }
        }
        return success;
    }
}
