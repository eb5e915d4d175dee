package com.baidu.location;

import android.location.Location;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

class LocationUploadCache {
    private static String TAG = "baidu_location_service";

    // 队列
    private static ArrayList highPriorityQueue;
    private static ArrayList mediumPriorityQueue;
    private static ArrayList lowPriorityQueue;

    // 缓存数据的file
    private static final String lowFilePath;
    private static String mainFilePath;
    private static final String highFilePath;
    private static final String mediumFilePath;
    private static final String rawFilePath;

    private static File cacheFile = null;

    private static int readBatchSize;
    private static int pendingLimit;
    private static int queueCapacity;
    private static int bufferSize;
    private static double minDistance = 0.0;
    private static double accuracyLimit = 30.0d;
    private static int readOffset0;
    private static int readOffset1;
    private static int readOffset2;

    private static Location lastUploadLocation;
    private static Location lastLocation;
    private static Location lastMediumLocation;

    private static UploadTypes.ScanSnapshot lastRequest;
    
    static {
        highPriorityQueue = new ArrayList();
        mediumPriorityQueue = new ArrayList();
        lowPriorityQueue = new ArrayList();
        
        mainFilePath = f.dataDirPath + "/yo.dat";
        
        highFilePath = f.dataDirPath + "/yoh.dat";
        mediumFilePath = f.dataDirPath + "/yom.dat";
        lowFilePath = f.dataDirPath + "/yol.dat";
        rawFilePath = f.dataDirPath + "/yor.dat";
        
        readBatchSize = 8;
        pendingLimit = 8;
        queueCapacity = 16;
        // As large as the queue files' 1040-byte records (ensureFile), so any stored record can be read back.
        bufferSize = 1040;
        
        readOffset0 = 0;
        readOffset1 = 64;
        readOffset2 = 128;
        
        lastUploadLocation = null;
        lastLocation = null;
        lastMediumLocation = null;
        
        lastRequest = null;
    }

    private static boolean isSignificantMove(Location currentLocation) {
        if (currentLocation == null) {
            return false;
        } else if (lastLocation == null || lastUploadLocation == null) {
            lastLocation = currentLocation;
            return true;
        } else {
            double distance = (double) currentLocation.distanceTo(lastLocation);
            // 阈值随距离按二次式增长
            double adjustedThreshold = distance * distance * LocationConfig.moveFactorSquare + distance * LocationConfig.moveFactorLinear + LocationConfig.moveFactorBase;

            return currentLocation.distanceTo(lastUploadLocation) > adjustedThreshold;
        }
    }

    public static void ensureFile(String path) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                File dir = new File(f.dataDirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                File created = file.createNewFile() ? file : null;
                RandomAccessFile raf = new RandomAccessFile(created, "rw");
                int headerSize = 32;
                int maxEntries = 2048;
                raf.seek(0L);
                raf.writeInt(headerSize);
                raf.writeInt(maxEntries);
                raf.writeInt(1040); // item size
                raf.writeInt(0); // stored count
                raf.writeInt(0); // write position
                raf.writeInt(0); // cascaded record count
                raf.close();
            }
        } catch (Exception e) {
        }
    }

    private static boolean isValidHeader(int head, int storedCount, int capacity, int itemSize, long baseOffset) {
        return head >= 0 && head < capacity && storedCount >= 0 && storedCount <= capacity && capacity >= 0 && capacity <= 1024 && itemSize >= 128 && itemSize <= 1024;
    }

    private static int readEntries(List list, int offset) {
        try {
            if (list == null || offset > 256 || offset < 0) {
                return -1;
            }

            int readCount;
            if (cacheFile == null) {
                cacheFile = new File(mainFilePath);
                if (!cacheFile.exists()) {
                    LocationConfig.log(TAG, "upload man readfile does not exist...");
                    cacheFile = null;
                    return -2;
                }
            }

            RandomAccessFile raf = new RandomAccessFile(cacheFile, "rw");
            if (raf.length() < 1) {
                raf.close();
                return -3;
            }

            raf.seek(offset);
            int head = raf.readInt();
            int storedCount = raf.readInt();
            int capacity = raf.readInt();
            int itemSize = raf.readInt();
            long baseOffset = raf.readLong();

            if (!isValidHeader(head, storedCount, capacity, itemSize, baseOffset)) {
                raf.close();
                return -4;
            }

            if (storedCount < 1) {
                raf.close();
                readCount = -4;
            } else {
                // 读取数据
                byte[] buffer = new byte[bufferSize];
                for (readCount = readBatchSize; readCount > 0 && storedCount > 0; --storedCount) {
                    int slot = (head + storedCount - 1) % capacity;
                    raf.seek((long) (slot * itemSize) + baseOffset);

                    // 获取具体的字节范围
                    int length = raf.readInt();
                    if (length > 0 && length < itemSize) {
                        raf.read(buffer, 0, length);
                        if (buffer[length - 1] == 0) {
                            list.add(new String(buffer, 0, length - 1));
                        }
                    }

                    --readCount;
                }

                // 写回头信息
                raf.seek((long) offset);
                raf.writeInt(head);
                raf.writeInt(storedCount);
                raf.writeInt(capacity);
                raf.writeInt(itemSize);
                raf.writeLong(baseOffset);

                // 关闭文件
                raf.close();
                readCount = readBatchSize - readCount;
            }

            return readCount;
        } catch (Exception e) {
            return -5;
        }
    }

    public static boolean loadRecords(String filePath, List target) {
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }

        boolean found = false;
        try {
            RandomAccessFile raf = new RandomAccessFile(file, "rw");

            raf.seek(8L);
            int itemSize = raf.readInt();
            int storedCount = raf.readInt();
            int tail = raf.readInt();

            byte[] buffer = new byte[bufferSize];
            int readCount = pendingLimit + 1;

            while (readCount > 0 && storedCount > 0) {
                if (storedCount < tail) {
                    tail = 0;
                }

                raf.seek((long) ((storedCount - 1) * itemSize + 32 + 64 + 32));
                int length = raf.readInt();

                if (length > 0 && length < itemSize) {
                    raf.read(buffer, 0, length);
                    if (buffer[length - 1] == 0) {
                        target.add(new String(buffer, 0, length - 1));
                        found = true;
                    }
                }

                --storedCount;
                --readCount;
            }

            // 写回头信息
            raf.seek(12L);
            raf.writeInt(storedCount);
            raf.writeInt(tail);

            // 关闭文件
            raf.close();
            return found;
        } catch (Exception e) {
            return found;
        }
    }

    public static void writeQueue(int priority, boolean writePartial) {
        String filePath;
        List queue;
        boolean overflow = false;

        switch (priority) {
            case 1:
                filePath = highFilePath;
                if (writePartial) {
                    return;
                }
                queue = highPriorityQueue;
                break;
            case 2:
                filePath = mediumFilePath;
                if (writePartial) {
                    queue = highPriorityQueue;
                } else {
                    queue = mediumPriorityQueue;
                }
                break;
            case 3:
                filePath = lowFilePath;
                if (writePartial) {
                    queue = mediumPriorityQueue;
                } else {
                    queue = lowPriorityQueue;
                }
                break;
            case 4:
                filePath = rawFilePath;
                if (!writePartial) {
                    return;
                }
                queue = lowPriorityQueue;
                break;
            default:
                return;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            ensureFile(filePath);
        }

        try {
            RandomAccessFile raf = new RandomAccessFile(file, "rw");

            // 读取文件
            raf.seek(4L);
            int capacity = raf.readInt();
            int itemSize = raf.readInt();
            int itemCount = raf.readInt();
            int tail = raf.readInt();
            int count = raf.readInt();
            int queueSize = queue.size();

            while (queueSize > pendingLimit) {
                LocationConfig.log(TAG, "write new data...");
                if (writePartial) {
                    ++count;
                }

                if (itemCount < capacity) {
                    // 写入数据
                    raf.seek((long) (itemSize * itemCount + 32 + 64 + 32));
                    String data = (String) queue.get(0) + '\u0000';
                    byte[] temp = data.getBytes();
                    raf.writeInt(temp.length);
                    raf.write(temp, 0, temp.length);
                    queue.remove(0);
                    itemCount++;
                } else {
                    if (!writePartial) {
                        // 文件已满，数据转入下一级文件
                        overflow = true;
                        break;
                    }

                    // 覆盖旧数据
                    raf.seek((long) (tail * itemSize + 32 + 64 + 32));
                    String data = (String) queue.get(0) + '\u0000';
                    byte[] temp = data.getBytes();
                    raf.writeInt(temp.length);
                    raf.write(temp, 0, temp.length);
                    queue.remove(0);
                    tail++;

                    if (tail >= itemCount) {
                        tail = 0;
                    }
                }

                queueSize--;
            }

            // 写回头信息
            raf.seek(12L);
            raf.writeInt(itemCount);
            raf.writeInt(tail);
            raf.writeInt(count);
            raf.close();

            if (overflow && priority < 4) {
                writeQueue(priority + 1, true);
            }
        } catch (Exception e) {
        }
    }

    public static boolean checkDistance(Location location, boolean force) {
        return GpsLocator.shouldUpdateLocation(lastUploadLocation, location, force);
    }

    private static boolean isUploadable(Location location, UploadTypes.ScanSnapshot request) {
        boolean result = false;

        if (location != null && request != null) {
            List types = request.entries;
            if (types == null || types.isEmpty()) {
                return false;
            }

            if (request.isSameAs(lastRequest)) {
                return false;
            }

            result = true;
            if (lastMediumLocation == null) {
                lastMediumLocation = location;
            }
        }

        return result;
    }

    private static void saveLocation(String location) {
        addToQueue(location);
    }

    private static void saveRawRecord(String location) {
        addToQueue(location);
    }

    public static void addToQueue(String location) {
        int priority = LocationConfig.queuePriority;
        List queue;
        switch (priority) {
            case 1:
                queue = highPriorityQueue;
                break;
            case 2:
                queue = mediumPriorityQueue;
                break;
            case 3:
                queue = lowPriorityQueue;
                break;
            default:
                return;
        }

        if (queue == null) {
            return;
        }

        LocationConfig.log(TAG, "insert2HighPriorityQueue...");

        if (queue.size() <= queueCapacity) {
            queue.add(location);
        }

        if (queue.size() >= queueCapacity) {
            writeQueue(priority, false);
        }

        while (queue.size() > queueCapacity) {
            queue.remove(0);
        }
    }

    private static void saveSentRecord(String location) {
        addToQueue(location);
    }

    public static String nextRecord() {
        return acquireRecord();
    }

    public static String acquireRecord() {
        String record = null;

        for (int retry = 1; retry < 5; retry++) {
            record = pollRecord(retry);
            if (record != null) {
                break;
            }
        }

        if (record == null) {
            LocationConfig.log(TAG, "read the old file data...");
            readEntries(lowPriorityQueue, readOffset1);
            if (lowPriorityQueue.size() > 0) {
                record = (String) lowPriorityQueue.get(0);
                lowPriorityQueue.remove(0);
            }

            if (record == null) {
                readEntries(lowPriorityQueue, readOffset0);
                if (lowPriorityQueue.size() > 0) {
                    record = (String) lowPriorityQueue.get(0);
                    lowPriorityQueue.remove(0);
                }

                if (record == null) {
                    readEntries(lowPriorityQueue, readOffset2);
                    if (lowPriorityQueue.size() > 0) {
                        record = (String) lowPriorityQueue.get(0);
                        lowPriorityQueue.remove(0);
                    }
                }
            }
        }

        return record;
    }

    public static String pollRecord(int type) {
        String filePath;
        List queue;
        String record = null;

        switch (type) {
            case 1:
                filePath = highFilePath;
                queue = highPriorityQueue;
                break;
            case 2:
                filePath = mediumFilePath;
                queue = mediumPriorityQueue;
                break;
            case 3:
                filePath = lowFilePath;
                queue = lowPriorityQueue;
                break;
            case 4:
                filePath = rawFilePath;
                queue = lowPriorityQueue;
                break;
            default:
                return null;
        }

        if (queue == null) {
            return null;
        }

        if (queue.size() < 1) {
            LocationConfig.log(TAG, filePath + ":get data from sd file...");
            loadRecords(filePath, queue);
        }

        if (queue.size() > 0) {
            record = (String) queue.get(0);
            queue.remove(0);
        }

        return record;
    }

    public static void handleLocation(SignalTypes.Placeholder placeholder, UploadTypes.ScanSnapshot request, Location location,
                                      String payload) {
        if (!LocationConfig.uploadEnabled) {
            return;
        }

        if (LocationConfig.uploadMode == 3) {
            if (!isUploadable(location, request) && !checkDistance(location, false)) {
                return;
            }
        }

        if (placeholder != null && placeholder.isValid()) {
            if (!isUploadable(location, request)) {
                request = null;
            }

            String locationResult = LocationConfig.buildUploadRecord(placeholder, request, location, payload, 1);
            if (locationResult != null) {
                saveLocation(Jni.encode(locationResult));
                lastLocation = location;
                lastUploadLocation = location;
                if (request != null) {
                    lastRequest = request;
                }
            }
        } else if (request != null && request.isPreferred() && isUploadable(location, request)) {
            String importance = LocationConfig.buildUploadRecord(isSignificantMove(location) ? placeholder : null, request, location, payload, 2);

            if (importance != null) {
                payload = Jni.encode(importance);
                LocationConfig.log(TAG, "upload size:" + payload.length());
                saveSentRecord(payload);
                lastMediumLocation = location;
                lastUploadLocation = location;
                if (request != null) {
                    lastRequest = request;
                }
            }
        } else {
            if (!isSignificantMove(location)) {
                placeholder = null;
            }

            if (!isUploadable(location, request)) {
                request = null;
            }

            if (placeholder != null || request != null) {
                payload = LocationConfig.buildUploadRecord(placeholder, request, location, payload, 3);
                if (payload != null) {
                    saveRawRecord(Jni.encode(payload));
                    lastUploadLocation = location;
                    if (request != null) {
                        lastRequest = request;
                    }
                }
            }
        }
    }

    public static void flushData() {
        pendingLimit = 0;
        LocationConfig.log(TAG, "flush data...");
        writeQueue(1, false);
        writeQueue(2, false);
        writeQueue(3, false);
        pendingLimit = 8;
    }

    public static String consumePriorityParam() {
        String param;
        RandomAccessFile raf;
        File file = new File(mediumFilePath);
        if (file.exists()) {
            try {
                raf = new RandomAccessFile(file, "rw");
                raf.seek(20L);
                int sentCount = raf.readInt();
                if (sentCount > 128) {
                    param = "&p1=" + sentCount;
                    raf.seek(20L);
                    raf.writeInt(0);
                    raf.close();
                    return param;
                }
                raf.close();
            } catch (Exception e) {
            }
        }

        file = new File(lowFilePath);
        if (file.exists()) {
            try {
                raf = new RandomAccessFile(file, "rw");
                raf.seek(20L);
                int sentCount = raf.readInt();
                if (sentCount > 256) {
                    param = "&p2=" + sentCount;
                    raf.seek(20L);
                    raf.writeInt(0);
                    raf.close();
                    return param;
                }
                raf.close();
            } catch (Exception e) {
            }
        }

        file = new File(rawFilePath);
        if (file.exists()) {
            try {
                raf = new RandomAccessFile(file, "rw");
                raf.seek(20L);
                int sentCount = raf.readInt();
                if (sentCount > 512) {
                    param = "&p3=" + sentCount;
                    raf.seek(20L);
                    raf.writeInt(0);
                    raf.close();
                    return param;
                }
                raf.close();
            } catch (Exception e) {
            }
        }

        return null;
    }

    public static void updateLimits(double distance, double speed, double precision, double accuracy) {
        minDistance = distance > 0.0 ? distance : minDistance;
        accuracyLimit = precision > 20.0 ? precision : accuracyLimit;
    }
}
