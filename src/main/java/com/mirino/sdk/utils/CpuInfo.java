/*
 * Gathers processor and device facts for reporting. getCpuInfo reads the first 1024 bytes of
 * /proc/cpuinfo and turns them into a CpuInfo, using substring tests to set one architecture value
 * and a bitmask of floating-point features, then adds the maximum clock of cpu0 from sysfs. The
 * string helpers build on that parse, or on a second raw read in readCpuInfo, and each call reads
 * the files again instead of caching. The remaining methods dump Build fields, read total memory
 * from /proc/meminfo and pick a local network address.
 */
package com.mirino.sdk.utils;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.json.JSONObject;

public class CpuInfo {

    /**
     * For use with {@link #arch}: indicate no ARM architecture name detected.
     */
    public static final int ARCH_NONE = 0;

    /**
     * For use with {@link #arch}: indicate an ARMv5 CPU.
     */
    public static final int ARCH_ARMV5 = 1;

    /**
     * For use with {@link #arch}: indicate an ARMv6 CPU.
     */
    public static final int ARCH_ARMV6 = 1 << 4;

    /**
     * For use with {@link #arch}: indicate an ARMv7 CPU.
     */
    public static final int ARCH_ARMV7 = 1 << 8;

    /**
     * For use with {@link #features}: indicate the lack of any kind of
     * floating-point unit (FPU).
     */
    public static final int FEATURE_NONE = 0;

    /**
     * For use with {@link #features}: indicate the presence of a VFP
     * floating-point unit.
     */
    public static final int FEATURE_VFP = 1;

    /**
     * For use with {@link #features}: indicate the presence of a VFPv3 FPU.
     */
    public static final int FEATURE_VFPV3 = 1 << 4;

    /**
     * For use with {@link #features}: indicate the presence of NEON.
     */
    public static final int FEATURE_NEON = 1 << 8;
    /**
     * Holds exactly one ARCH_* value, because parseCpuInfo picks it through an else-if chain.
     */
    public int arch;
    /**
     * Raw number from cpu0's cpuinfo_max_freq, as the kernel writes it, or 0 when the file is
     * missing or malformed.
     */
    public long maxFreq;

    /**
     * A bit-mask describing the VFP hardware capabilities of the processor.
     * See the FEATURE_XXX constants for more details.
     */
    public int features;

    /**
     * The value of the CPU Variant field in /proc/cpuinfo, or 1 if it is
     * missing, zero or unparsable.
     */
    public int cpuVariant;

    /**
     * Always 0.0; the BogoMIPS line is not parsed.
     */
    public double bogoMips;

    private static String TAG = "f";

    /**
     * Only the first 1024 bytes are read, so on a long cpuinfo any text past that point, such as
     * lines for later cores, is never seen. A read failure leaves the text empty, and the result
     * then holds only the defaults.
     */
    public static CpuInfo getCpuInfo() {
        String cpuInfo = "";
        final String PROC_CPUINFO = "/proc/cpuinfo";
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(PROC_CPUINFO, "r")) {
            byte[] buffer = new byte[1024];
            // read may fill only part of the buffer; the bytes after the data stay zero, which is
            // why the text is cut at the first NUL below.
            randomAccessFile.read(buffer);

            // Decodes with the platform default charset.
            cpuInfo = new String(buffer);

            // For a 300-byte file, bytes 300 to 1023 are zero, the first NUL is at index 300 for
            // ASCII content, and only the real 300 characters are kept.
            int endIndex = cpuInfo.indexOf((char) 0);
            if (endIndex != -1) {
                cpuInfo = cpuInfo.substring(0, endIndex);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        CpuInfo cpu = parseCpuInfo(cpuInfo);
        cpu.maxFreq = readMaxFreq();
        return cpu;
    }

    private static final String MAX_FREQ_PATH = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

    /**
     * Parses the first line, trimmed, as an int. Any exception, including a NumberFormatException
     * from unexpected text, leaves the result at 0.
     */
    private static int readMaxFreq() {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;

        int max_freq = 0;
        try {
            fileReader = new FileReader(MAX_FREQ_PATH);
            bufferedReader = new BufferedReader(fileReader);
            String text = bufferedReader.readLine();
            if (text != null) {
                max_freq = Integer.parseInt(text.trim());
            }
        } catch (Exception ex) {
            // unreadable or malformed: keep 0
        } finally {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return max_freq;
    }

    /**
     * Empty text (an unreadable file) yields an object with defaults: no arch, no features.
     */
    private static CpuInfo parseCpuInfo(String cpuInfo) {
        // Normalising null to empty lets every contains test below run without a null check.
        if (null == cpuInfo)
            cpuInfo = "";
        CpuInfo cpu = new CpuInfo();
        cpu.arch = ARCH_NONE;
        cpu.features = FEATURE_NONE;
        cpu.cpuVariant = 1;
        cpu.bogoMips = 0.0;

        // Search for a line describing the CPU architecture.
        if (cpuInfo.contains("ARMv5")) {
            // The tests search the whole text, not one field, and the first hit in v5, v6, v7
            // order wins.
            cpu.arch = ARCH_ARMV5;
        } else if (cpuInfo.contains("ARMv6")) {
            cpu.arch = ARCH_ARMV6;
        } else if (cpuInfo.contains("ARMv7")) {
            cpu.arch = ARCH_ARMV7;
        }


        /*
         * Search for a line describing the list of VFP features when
		 * appropriate. Other features will be ignored.
		 */
        if (cpuInfo.contains("neon")) {
            // Feature bits are ORed, so several can be set at once; text with "neon" and " vfpv3"
            // sets 256|16|1 = 273.
            cpu.features |= FEATURE_NEON;
        }

        if (cpuInfo.contains("vfpv3")) {
            cpu.features |= FEATURE_VFPV3;
        }

        // The leading space means " vfpv3" matches here too, so a listed vfpv3 normally sets the
        // VFP bit as well.
        if (cpuInfo.contains(" vfp")) {
            cpu.features |= FEATURE_VFP;
        }

        // Search for the CPU Variant
        String[] lines = cpuInfo.split("\n");

        // Lines are split on "\n" only, so a trailing "\r" stays in the token and makes decode
        // fail, which falls back to 1.
        for (String line : lines) {
            if (line.contains("CPU variant")) {
                int pos = line.indexOf(": ");
                if (pos >= 0) {
                    String token = line.substring(pos + 2);
                    try {
                        // decode accepts both "0x2" and "2" as 2. A value of 0, such as "0x0", is
                        // stored as 1, keeping the documented minimum of 1.
                        cpu.cpuVariant = Integer.decode(token);
                        cpu.cpuVariant = (cpu.cpuVariant == 0) ? 1
                                : cpu.cpuVariant;
                    } catch (java.lang.NumberFormatException e) {
                        cpu.cpuVariant = 1;
                    }
                }
            } else if (line.contains("BogoMIPS")) {
                int pos = line.indexOf(": ");
                if (pos >= 0) {
                    String token = line.substring(pos + 2);
                }
            }
        }

        return cpu;
    }

    /**
     * Checks in the order neon, vfp, vfpv3. Since " vfpv3" also sets the VFP bit, "vfpv3" is
     * returned only when its bit is set without the VFP bit.
     */
    public static String getFloatingPointUnit() {
        final CpuInfo cpuInfo = getCpuInfo();
        final int features = cpuInfo.features;
        return (features & FEATURE_NEON) == FEATURE_NEON ? "neon" : (features & FEATURE_VFP) == FEATURE_VFP ? "vfp" : (features & FEATURE_VFPV3) == FEATURE_VFPV3 ? "vfpv3" : "unknown";
    }

    /**
     * arch holds a single value, so each mask test is an equality check; ARCH_NONE falls through
     * to "unknown".
     */
    public static String getArchName() {
        final CpuInfo cpuInfo = getCpuInfo();
        final int arch = cpuInfo.arch;
        return (arch & ARCH_ARMV5) == ARCH_ARMV5 ? "armv5" : (arch & ARCH_ARMV6) == ARCH_ARMV6 ? "armv6" : (arch & ARCH_ARMV7) == ARCH_ARMV7 ? "armv7" : "unknown";
    }

    /**
     * Same 1024-byte, NUL-trimmed read as getCpuInfo, but returned as raw text, and as "" when the
     * read fails.
     */
    public static String readCpuInfo() {
        // On an ABI named x86, in any case, the file is not read and the fixed text "Intel" is
        // returned.
        if (Build.CPU_ABI.equalsIgnoreCase("x86"))
            return "Intel";

        String cpuInfo = "";
        try (RandomAccessFile raf = new RandomAccessFile("/proc/cpuinfo", "r")) {
            byte[] buffer = new byte[0x400];
            raf.read(buffer);
            cpuInfo = new String(buffer);
            int endIndex = cpuInfo.indexOf((char) 0);
            if (endIndex != -1)
                cpuInfo = cpuInfo.substring(0, endIndex);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cpuInfo;
    }

    /**
     * Builds "arch_fpu", for example "armv7_neon". Unlike getFloatingPointUnit, the FPU order here
     * is neon, vfpv3, vfp, so vfpv3 wins over vfp. Text with no known architecture returns just
     * "unknown", with no suffix.
     */
    public static String getArchFeatures() {
        String cpuInfo = readCpuInfo();

        String arch;
        if (cpuInfo.contains("ARMv5")) {
            arch = "armv5"; // armeabi-v5t
        } else if (cpuInfo.contains("ARMv6")) {
            arch = "armv6"; // armeabi-v6t
        } else if (cpuInfo.contains("ARMv7")) {
            arch = "armv7"; // armeabi-v7a
        } else if (cpuInfo.contains("Intel")) {
            // This branch matches the "Intel" text from readCpuInfo, which has no FPU words, so an
            // x86 device yields "x86_none".
            arch = "x86";
        } else {
            return "unknown";
        }

        String hwfp;
        if (cpuInfo.contains("neon")) {
            hwfp = "neon";
        } else if (cpuInfo.contains("vfpv3")) {
            hwfp = "vfpv3";
        } else if (cpuInfo.contains(" vfp")) {
            hwfp = "vfp";
        } else {
            hwfp = "none";
        }

        return arch + "_" + hwfp;
    }

    /**
     * Reads every declared field of Build by reflection and stores it under its field name as a
     * string. One try covers the whole loop, so the first exception, such as a null value failing
     * toString, ends it and keeps only the fields added before it.
     */
    public static String getBuildInfoJson() {
        JSONObject object = new JSONObject();
        try {
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                String name = field.getName();
                String value = field.get(null).toString();
                object.put(name, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Same reflection walk as getBuildInfoJson, written as "NAME : value" lines, with the same
     * stop-at-first-exception behaviour.
     */
    public static String getBuildInfoText() {
        StringBuffer sb = new StringBuffer();
        try {
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                String name = field.getName();
                String value = field.get(null).toString();
                sb.append(name + " : " + value);
                sb.append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Reads only the first line of /proc/meminfo. An IOException gives -1, and an empty file gives
     * 0.
     */
    public static long getTotalMemory() {
        long result = 0;
        try {
            FileReader fstream = new FileReader("/proc/meminfo");
            BufferedReader in = new BufferedReader(fstream, 8192);
            String line = in.readLine();
            if (line != null) {
                String[] arr = line.split("\\s+");
                // For "MemTotal:  3844512 kB" the split gives arr[1] = "3844512"; the integer
                // division by 1024 gives 3754, that is kB turned into whole MB.
                result = Integer.valueOf(arr[1]) / 1024;
            }
            in.close();
        } catch (IOException e) {
            return -1;
        }
        return result;
    }

    /**
     * Builds one "LABEL: value" line for each Build and Build.VERSION field listed, in a fixed
     * order.
     */
    public static String getDeviceInfo() {
        String text = "";
        text += "BOARD: " + Build.BOARD + "\n";
        text += "BOOTLOADER: " + Build.BOOTLOADER + "\n";
        text += "BRAND: " + Build.BRAND + "\n";
        text += "CPU_ABI: " + Build.CPU_ABI + "\n";
        text += "CPU_ABI2: " + Build.CPU_ABI2 + "\n";
        text += "DEVICE: " + Build.DEVICE + "\n";
        text += "DISPLAY: " + Build.DISPLAY + "\n";
        text += "FINGERPRINT: " + Build.FINGERPRINT + "\n";
        text += "HARDWARE: " + Build.HARDWARE + "\n";
        text += "HOST: " + Build.HOST + "\n";
        text += "ID: " + Build.ID + "\n";
        text += "MANUFACTURER: " + Build.MANUFACTURER + "\n";
        text += "MODEL: " + Build.MODEL + "\n";
        text += "PRODUCT: " + Build.PRODUCT + "\n";
        text += "RADIO: " + Build.RADIO + "\n";
        text += "RADITAGSO: " + Build.TAGS + "\n";
        text += "SERIAL: " + Build.SERIAL + "\n";
        text += "TIME: " + Build.TIME + "\n";
        text += "TYPE: " + Build.TYPE + "\n";
        text += "USER: " + Build.USER + "\n";
        text += "VERSION.RELEASE: " + Build.VERSION.RELEASE + "\n";
        text += "VERSION.CODENAME: " + Build.VERSION.CODENAME + "\n";
        text += "VERSION.INCREMENTAL: " + Build.VERSION.INCREMENTAL + "\n";
        text += "VERSION.SDK: " + Build.VERSION.SDK + "\n";
        text += "VERSION.SDK_INT: " + Build.VERSION.SDK_INT + "\n";
        return text;
    }


    /**
     * Walks every interface and address and keeps the last non-loopback one seen, IPv4 or IPv6, so
     * with several addresses the result depends on enumeration order. It returns null when there
     * is none or when listing fails.
     */
    public static String getLocalIp(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            String hostAddress = null;
            while (interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress())
                        hostAddress = address.getHostAddress().toString();
                }
            }
            return hostAddress;
        } catch (SocketException e) {
        }
        return null;
    }
}
