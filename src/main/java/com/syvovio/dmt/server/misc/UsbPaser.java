/*
 * Scans Linux sysfs device directories and returns the USB and HID devices found there. getDirList
 * reads each USB entry's uevent text through readFileByLines, parses it into a UsbDevice, tags it
 * with a sound card number when one exists, and drops invalid or duplicate entries using
 * isDeviceExist. getHidList pairs each HID entry with the first hidraw node inside it.
 * isDeviceChanged keeps one static snapshot of the USB directory listing between calls, so
 * repeated polling reports true only when the listing differs from the previous one.
 */
package com.syvovio.dmt.server.misc;

import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class UsbPaser {
    /**
     * Last directory listing seen by isDeviceChanged; null until the first successful listing is
     * stored, and shared by every caller since it is static.
     */
    private static String fileLists[] = null;
    private static final String TAG="WG_UsbPaser";

    /**
     * Treats two null lists as equal and one null list as different, then compares the lists
     * element by element using case-sensitive equals.
     */
    private static boolean IsSameList(String[] newLists) {
        if (fileLists == null && newLists == null) return true;
        if (fileLists == null || newLists == null) return false;
        if (fileLists.length != newLists.length) return false;
        // Sorts the caller's array in place, so the array that isDeviceChanged later stores is the
        // sorted one whenever the lengths matched.
        Arrays.sort(newLists, String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i < newLists.length; i++) {
            if (!fileLists[i].equals(newLists[i])) {
                return false;
            }
        }
        return true;
    }

    public static boolean isDeviceChanged(String path) {
        if (path == null || path.equals("")) {
            path = "/sys/bus/usb/devices";
        }
        File file = new File(path);
        // A missing path or a plain file counts as a change, and the stored snapshot is left
        // untouched.
        if (file == null || file.exists() == false || file.isDirectory() == false) {
            return true;
        }
        // File.list can return null on an I/O error, and IsSameList handles that case; on the
        // first call fileLists is null, so any non-null listing reports a change.
        String[] files = file.list();
        if (IsSameList(files) == false) {
            // The new listing replaces the snapshot, so the next call compares against it.
            fileLists = files;
            return true;
        }
        return false;
    }

    public static ArrayList<UsbDevice> getDirList(String path) {
        // Start time, used only to log how many milliseconds the scan took.
        long startTime = SystemClock.uptimeMillis();
        if (path == null || path.equals("")) {
            path = "/sys/bus/usb/devices";
        }
        ArrayList<UsbDevice> retLists = new ArrayList<UsbDevice>();
        File file = new File(path);
        if (file != null && file.exists()) {
            String[] lists = file.list();
            if (lists != null) {
                for (String file_t : lists) {
                    // The uevent lines are joined with spaces into one string; a missing file
                    // yields an empty string, which produces a device without DEVTYPE that is
                    // later dropped.
                    String strEvent = readFileByLines(path + "/" + file_t + "/uevent");
                    UsbDevice dev = new UsbDevice(strEvent);
                    // An entry with a sound subdirectory gets the number of its first card entry,
                    // for example "card1" gives dspId 1; entries without one keep -1.
                    File sound = new File(path + "/" + file_t + "/sound");
                    if (sound.exists() && sound.isDirectory()) {
                        String[] soundLists = sound.list();
                        for (String card : soundLists) {
                            if (card.startsWith("card")) {
                                String strId = card.substring("card".length(), card.length());
                                int id = Integer.parseInt(strId);
                                dev.setDspId(id);
                                break;
                            }
                        }
                    }
                    // Only entries whose uevent held a DEVTYPE key are kept, and an entry matching
                    // one already in the list by bus, device and dspId is skipped.
                    if (dev.isValid()) {
                        if (!isDeviceExist(dev, retLists))
                            retLists.add(dev);
                    }
                }
            }
        }
        long duration = SystemClock.uptimeMillis() - startTime;
        Utils.LogD(TAG,"duration = "+duration);
        return retLists;
    }

    /**
     * Linear search using UsbDevice.isEqual; a null device, a null list or an empty list gives
     * false.
     */
    private static boolean isDeviceExist(UsbDevice dev, ArrayList<UsbDevice> list) {
        if (dev == null || list == null || list.isEmpty()) {
            return false;
        }
        for (UsbDevice usbDevice : list) {
            if (dev.isEqual(usbDevice)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the sysfs HID directory when no path is given and adds at most one HidDevice per entry,
     * taken from the first name in its hidraw subdirectory that starts with "hidraw".
     */
    public static ArrayList<HidDevice> getHidList(String path) {
        long startTime = SystemClock.uptimeMillis();
        if (path == null || path.equals("")) {
            path = "/sys/bus/hid/devices";
        }
        ArrayList<HidDevice> retLists = new ArrayList<HidDevice>();
        File file = new File(path);
        if (file != null && file.exists()) {
            String[] lists = file.list();
            if (lists != null) {
                for (String file_t : lists) {
                    File dir_f = new File(path + "/" + file_t + "/" + "hidraw");
                    if (dir_f != null && dir_f.exists() == true) {
                        String[] files_f = dir_f.list();
                        for (String file_hid : files_f) {
                            if (file_hid.startsWith("hidraw")) {
                                HidDevice dev = new HidDevice(file_t, file_hid);
                                retLists.add(dev);
                                break;
                            }
                        }
                    }
                }
            }
        }
        for (HidDevice hid : retLists) {
            Utils.LogD(TAG,"device = " + hid.toString());
        }
        long duration = SystemClock.uptimeMillis() - startTime;
        Utils.LogD(TAG,"duration = "+duration);
        return retLists;

    }

    /**
     * Pairs a HID directory entry name with the hidraw node name found inside it.
     */
    public static class HidDevice {
        private String devName;
        private String hidPoint;

        public HidDevice(String name, String point) {
            devName = name;
            hidPoint = point;
        }

        public String getDevName() {
            return devName;
        }

        public String getHidPoint() {
            return hidPoint;
        }

        public String toString() {
            return "devName = " + devName
                    + "\t hidPoint = " + hidPoint;
        }
    }

    /**
     * Fields parsed from one uevent text; keys that are absent leave their fields null or 0.
     */
    public static class UsbDevice {
        private String devType;
        private String driver;
        private int busNo;
        private int vendor;
        private int product;
        private int device;
        private String version;
        private String modalias;
        /**
         * Stays -1 unless getDirList finds a sound card directory for this device.
         */
        private int dspId = -1;

        public UsbDevice(String descript) {
            if (descript != null) {
                // Splits on any run of whitespace, so each KEY=value token from the space-joined
                // uevent text is handled separately.
                String[] lists = descript.split("\\s+");
                if (lists != null) {
                    for (String str : lists) {
                        if (str.startsWith("DEVTYPE")) {
                            devType = str.substring("DEVTYPE=".length());
                        } else if (str.startsWith("DRIVER")) {
                            driver = str.substring("DRIVER=".length());
                        } else if (str.startsWith("DEVICE")) {
                            // Splits a value such as /proc/bus/usb/001/002 on "/" into six parts
                            // with an empty first part, so index 4 gives bus 1 and index 5 gives
                            // device 2; a value with fewer than six parts leaves both at 0.
                            String[] temp = str.substring("DEVICE=".length()).split("/");
                            if (temp != null) {
                                if (temp.length > 5) {
                                    try {
                                        busNo = Integer.parseInt(temp[4]);
                                        device = Integer.parseInt(temp[5]);
                                    } catch (Exception E) {
                                        E.printStackTrace();
                                        // A part that is not a number resets both fields to 0.
                                        busNo = device = 0;
                                    }
                                }
                            }
                        } else if (str.startsWith("PRODUCT")) {
                            // Vendor and product are parsed as hex and the third part is kept as
                            // text, for example "abcd/12/100" gives vendor 43981, product 18 and
                            // version "100".
                            String[] temp = str.substring("PRODUCT=".length()).split("/");
                            if (temp != null) {
                                if (temp.length > 2) {
                                    try {
                                        vendor = Integer.parseInt(temp[0], 16);
                                        product = Integer.parseInt(temp[1], 16);
                                        version = temp[2];
                                    } catch (Exception E) {
                                        E.printStackTrace();
                                        vendor = product = 0;
                                        version = "";
                                    }
                                }
                            }
                        } else if (str.startsWith("TYPE")) {

                        } else if (str.startsWith("INTERFACE")) {

                        } else if (str.startsWith("MODALIAS")) {
                            // Keeps only the text after the "MODALIAS=usb:" prefix.
                            modalias = str.substring("MODALIAS=usb:".length());
                        }
                    }
                }
            }
        }

        public String getDevType() {
            return devType;
        }

        public String getDriver() {
            return driver;
        }

        public int getBusNo() {
            return busNo;
        }

        public int getVendor() {
            return vendor;
        }

        public int getProduct() {
            return product;
        }

        public int getDevice() {
            return device;
        }

        public String getVersion() {
            return version;
        }

        public String getModalias() {
            return modalias;
        }

        public int getDspId() {
            return dspId;
        }

        public void setDspId(int id) {
            dspId = id;
        }

        /**
         * Two devices are equal when bus number, device number and dspId match; vendor, product
         * and the other fields are not compared.
         */
        public boolean isEqual(UsbDevice dev) {
            if (dev == null)
                return false;
            if ((dev.busNo == busNo)
                    && (dev.device == device) && (dev.dspId == dspId))
                return true;
            return false;
        }

        /**
         * A device counts as valid only when its uevent held a DEVTYPE key.
         */
        public boolean isValid() {
            return devType != null ? true : false;
        }

        /**
         * Prints the bus, vendor, product and device numbers in hex.
         */
        public String toString() {
            return "devType = " + devType + "\t driver = " + driver
                    + "\t busNo = " + Integer.toHexString(busNo)
                    + "\t vendor = " + Integer.toHexString(vendor)
                    + "\t product = " + Integer.toHexString(product)
                    + "\t device = " + Integer.toHexString(device)
                    + "\t version = " + version + "\t modalias = " + modalias
                    + "\t dspId = " + dspId;
        }


    }

    /**
     * Returns all lines joined, each followed by one space; on an IOException it returns whatever
     * was read before the failure, which is an empty string for a missing file.
     */
    public static String readFileByLines(String fileName) {
        File file = new File(fileName);
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            reader = new BufferedReader(new FileReader(file), 1024);
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                sb.append(tempString).append(" ");
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            }
        }
        return sb.toString();
    }

}
