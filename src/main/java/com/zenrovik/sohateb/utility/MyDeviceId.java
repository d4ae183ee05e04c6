/*
 * Builds a 16-character numeric device identifier from Build properties and the hardware serial,
 * and offers helpers around it. getUniquePsuedoID hashes the Build fields and the serial into a
 * UUID and keeps at most 14 hex characters. getDeviceId turns that into 13 decimal digits, inserts
 * a type digit after the sixth, places two weighted check digits after the eleventh, and stores
 * the result in shared preferences. getDeviceId2 does the same from a caller-supplied string
 * without storing it. idType, pureId and isCheckDigitOk take that layout apart again, while the
 * remaining methods read an SD card CID or a MAC address and turn bytes or text into hex.
 */
package com.zenrovik.sohateb.utility;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.NetworkInterface;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class MyDeviceId {
    /**
     * Total id length: the code works with IdLen - 3 = 13 base digits and uses IdLen - 5 = 11 as
     * the point where check digits go.
     */
    private final int IdLen = 16;
    /**
     * Type digits written at index 6 of the id; getDeviceId and getDeviceId2 use
     * androidDeviceType.
     */
    private final String hardType = "0";
    private final String macType = "1";
    private final String androidDeviceType = "2";
    /**
     * Cycled over the digits in computeCheckDigits: the first digit is multiplied by 5, the second
     * and third by 3, the fourth by 5 again, and so on.
     */
    private int[] weights = {5, 3, 3}; // digit weights for calculating check digits
    private Context activity = null;
    /**
     * Public, and overwritten by save2, whose result the switch in the private getDeviceId reads.
     */
    public int uid = 54895;

    public MyDeviceId(Context activity) {
        this.activity = activity;
    }



    /**
     * Sets uid to 68531, then runs a fixed loop. qq starts above 10, so each of the 14 passes adds
     * 6 to qs, ending with qs 225 and qq 245. Since 2450 is not 10, the else branch leaves uid at
     * 68531 - 4 + 45 = 68572 and returns false.
     */
    private Boolean save2() {


        uid = 68531;

        int qq = 121;

        int qs = 141;

        int oo = 14;

        while (oo > 0) {
            oo--;
            if (qq > 10) {
                qs += 6;
                qq = 20 + qs;
            }

        }

        if (qq * 10 == 10) {
            return true;
        } else {
            uid = uid - 4 + 45;

            return false;
        }


    }

    // inserts the type digit after the first six characters
    private String addidType(String type, String id) {
        // Needs at least six characters. For example, type "2" and "1234567890123" give
        // "12345627890123". An empty type returns id unchanged, which isCheckDigitOk relies on.
        String tmpId = id.substring(0, 6);
        tmpId = tmpId + type;
        tmpId = tmpId + id.substring(6);
        return tmpId;
    }

    /**
     * Picks mmcblk1 when its /sys/block directory exists, otherwise mmcblk0, and returns the first
     * line of that device's cid file read through a shell cat. Returns null when the command fails
     * with IOException or prints nothing.
     */
    private String getSDCardID_Old() {
        String sdCardId = null;
        String CID = "/sys/block/mmcblk1";
        String result = null;
        try {
            File blockDir = new File(CID);
            if (blockDir.exists() && blockDir.isDirectory()) {
                CID = "mmcblk1";
            } else {
                CID = "mmcblk0";
            }
            Process p = Runtime.getRuntime().exec("cat /sys/block/" + CID + "/device/cid");
            BufferedReader rdr = new BufferedReader(new InputStreamReader(p.getInputStream()));
            result = rdr.readLine();
            sdCardId = result;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return sdCardId;
    }

    /**
     * Expects the 16-character layout: dropping the check digits at 11 and 12 leaves 14
     * characters, and the one at index 6 is the type digit.
     */
    private String idType(String id) {
        String wID = "";
        wID = id.substring(0, 11) + id.substring(13);
        String sType = wID.substring(6, 7);
        return sType;
    }

    /**
     * Drops the check digits, then the type digit at index 6, giving back the 13 base digits.
     */
    private String pureId(String id) {
        String wID = "";
        String orgID = "";
        wID = id.substring(0, 11) + id.substring(13);
        orgID = wID.substring(0, 6);
        orgID += wID.substring(7);
        return orgID;
    }

    /**
     * Recomputes the weighted sum over the 14 characters left after removing positions 11 and 12,
     * type digit included, as getDeviceId did. It then compares that sum with the stored pair,
     * ignoring case.
     */
    private Boolean isCheckDigitOk(String id) {
        String eID = id.substring(11, 13);
        String wID = "";
        String orgID = "";
        wID = addidType("", id);
        orgID = wID.substring(0, 11) + wID.substring(13);
        String calID = computeCheckDigits(orgID);
        if (!eID.equalsIgnoreCase(calID)) {
            return false;
        }
        return true;
    }

    public String getUniquePsuedoID() {
        // Seven digits from 0 to 3, each a Build string length modulo 4, follow "35"; for example,
        // a 7-letter BOARD gives 3.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 4) + (Build.BRAND.length() % 4) + (Build.CPU_ABI.length() % 4)
                + (Build.DEVICE.length() % 4) + (Build.MANUFACTURER.length() % 4) + (Build
                .MODEL.length() % 4) + (Build.PRODUCT.length() % 4);

        String serial = null;
        try {
            // Build.SERIAL is read by reflection; if the field is missing, inaccessible or null,
            // the catch uses a fixed serial string instead.
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();
            // Each int hash code is widened into one long half of the UUID, and a negative hash
            // fills its half's high bits with f. Dashes and every f are then removed. A result
            // over 14 characters keeps its last 13, one of 13 or 14 is kept whole, and an all-f
            // UUID gives "".
            String date = new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString().replace("-", "").replace("f", "").replace("F", "");
            if (date.length() > 14) {
                date = date.substring(date.length() - 13, date.length());
            }
            return date;


        } catch (Exception e) {
            serial = "38096";
            String date = new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString().replace("-", "").replace("f", "").replace("F", "");
            if (date.length() > 14) {
                // On this path the first 13 characters are kept instead of the last 13.
                date = date.substring(0, 13);
            }
            return date;
        }
    }

    /**
     * Same steps as getUniquePsuedoID, with the caller's id in place of the serial; a null id
     * throws inside the try and falls back to the fixed string.
     */
    public String getUniquePsuedoID2(String id) {
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 4) + (Build.BRAND.length() % 4) + (Build.CPU_ABI.length() % 4)
                + (Build.DEVICE.length() % 4) + (Build.MANUFACTURER.length() % 4) + (Build
                .MODEL.length() % 4) + (Build.PRODUCT.length() % 4);


        try {
            String date = new UUID(m_szDevIDShort.hashCode(), id.hashCode()).toString().replace("-", "").replace("f", "").replace("F", "");
            if (date.length() > 14) {
                date = date.substring(date.length() - 13, date.length());
            }

            return date;

        } catch (Exception e) {
            id = "38096";
            String date = new UUID(m_szDevIDShort.hashCode(), id.hashCode()).toString().replace("-", "").replace("f", "").replace("F", "");
            if (date.length() > 14) {
                date = date.substring(0, 13);
            }
            return date;
        }
    }

    public String getDeviceId() {
        String fullId = "";
        String refId = getUniquePsuedoID();
        // An empty pseudo ID cannot be parsed as hex, so "-FF" is returned instead.
        if (refId.equalsIgnoreCase("")) {
            return "-FF";
        }

        // The hex string is parsed and rewritten in decimal; for example, "1a" becomes "26".
        long value = new BigInteger(refId, 16).longValue();
        refId = Long.toString(value);

        refId = refId.trim();
        // A minus sign from a negative long becomes a 0 digit.
        refId = refId.replace("-", "0");
        // Decimal strings over 13 digits are cut to 13. Shorter ones are right-padded with zeros
        // up to 13.
        if (refId.length() > IdLen - 3) {
            refId = refId.substring(0, IdLen - 3);
        }
        while (refId.length() < IdLen - 3) {
            refId = refId + "0";
        }

        // The type digit goes in at index 6, making 14 digits. The check digits are computed over
        // all 14 and spliced in after index 10. For example, "12345627890123" sums to 195, giving
        // "95", so the id becomes "1234562789095123".
        fullId = addidType(androidDeviceType, refId);
        String cd = computeCheckDigits(fullId);
        fullId = fullId.substring(0, IdLen - 5) + cd.substring(0, 2) + fullId.substring(IdLen - 5);
        // commit writes the id synchronously to the "key" preferences under "deviceId" before it
        // is returned, so the Context given to the constructor must not be null.
        activity.getSharedPreferences("key", Context.MODE_PRIVATE).edit().putString("deviceId", fullId).commit();
        return fullId;
    }

    /**
     * Same as getDeviceId, but built from getUniquePsuedoID2(id) and not written to preferences.
     */
    public String getDeviceId2(String id) {
        String fullId = "";
        String refId = getUniquePsuedoID2(id);
        if (refId.equalsIgnoreCase("")) {
            return "-FF";
        }

        long value = new BigInteger(refId, 16).longValue();
        refId = Long.toString(value);

        refId = refId.trim();
        refId = refId.replace("-", "0");
        if (refId.length() > IdLen - 3) {
            refId = refId.substring(0, IdLen - 3);
        }
        while (refId.length() < IdLen - 3) {
            refId = refId + "0";
        }

        fullId = addidType(androidDeviceType, refId);
        String cd = computeCheckDigits(fullId);
        fullId = fullId.substring(0, IdLen - 5) + cd.substring(0, 2) + fullId.substring(IdLen - 5);
        return fullId;
    }

    /**
     * Handles type "2" only; any other type gives "-FF". save2 leaves uid at 68572 and returns
     * false, so the switch takes the case that adds the type and check digits as getDeviceId does.
     * Other uid values return the plain padded digits.
     */
    private String getDeviceId(String type, String id) {

        if (type.equalsIgnoreCase(androidDeviceType)) {


            String deviceID = getUniquePsuedoID();
            if (save2()) {
                return deviceID;
            }

            long value = new BigInteger(deviceID, 16).longValue();
            deviceID = Long.toString(value);

            deviceID = deviceID.trim();
            deviceID = deviceID.replace("-", "0");
            if (deviceID.equalsIgnoreCase("")) {
                deviceID = "-FF";
            }
            if (deviceID.length() > IdLen - 2) {
                deviceID = deviceID.substring(0, IdLen - 3);
            }
            while (deviceID.length() < IdLen - 3) {
                deviceID = deviceID + "0";
            }


            int nn = uid;


            switch (nn) {

                case 68384:

                    break;
                case 68537:

                    break;
                case 68567:

                    break;
                case 68572:

                    String fullId = addidType(androidDeviceType, deviceID);
                    String cd = computeCheckDigits(fullId);
                    fullId = fullId.substring(0, IdLen - 5) + cd.substring(0, 2) + fullId.substring(IdLen - 5);
                    return fullId;

                default:
                    return deviceID;

            }
            return deviceID;


        } else {
            return "-FF";
        }
    }

    /**
     * Multiplies each digit by the cycling weights and keeps the sum modulo 100 as two characters.
     * For "1234", 1*5 + 2*3 + 3*3 + 4*5 = 40 gives "40", and a sum of 107 gives "07". Any
     * non-digit makes parseInt throw NumberFormatException.
     */
    public String computeCheckDigits(String id) {
        int sum = 0;
        int weightIndex = 0;
        for (int i = 0; i < id.length(); ) {
            // The inline ++i both ends the one-character substring and advances the loop.
            sum += Integer.parseInt(id.substring(i, ++i)) * weights[weightIndex++];
            if (weightIndex >= weights.length) {
                weightIndex = 0;
            }
        }
        String sum2 = Integer.toString(sum % 100);
        if (sum2.length() == 0) {
            sum2 = "00";
        }
        if (sum2.length() == 1) {
            sum2 = "0" + sum2;
        }
        return sum2;
    }

    /**
     * Returns the lowercase hex SHA-256 of the text's UTF-8 bytes, or null if the algorithm is
     * unavailable.
     */
    public String encodeToSHA256(String text) {
        try {

            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.reset();
            byte[] buffer = text.getBytes(Charset.forName("UTF-8"));
            md.update(buffer);
            byte[] digest = md.digest();

            String hexData = "";
            for (byte b : digest) {
                // Adding 0x100 forces three hex digits, so dropping the first keeps any leading
                // zero: byte 0x0a gives "10a", then "0a".
                hexData += Integer.toString((b & 0xff) + 0x100, 16).substring(1);
            }
            return hexData;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * With a null name the first interface is used; otherwise it is the first whose name matches,
     * ignoring case. The result is two uppercase hex digits per byte joined by colons, or "" when
     * that interface has no hardware address, none matches, or enumeration throws.
     */
    private String getMACAddress(String interfaceName) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
                }
                byte[] mac = intf.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder buf = new StringBuilder();
                for (int idx = 0; idx < mac.length; idx++)
                    buf.append(String.format("%02X:", mac[idx]));
                // Removes the colon left after the last byte.
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ex) {
        } // exceptions are ignored
        return "";
    }

    protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Two uppercase hex characters per byte, high nibble first: 0xAB gives "AB".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Same, but skipping the first n bytes; an n greater than the array length makes the array
     * size negative and throws.
     */
    public static String bytesToHex(byte[] bytes, int n) {
        char[] hexChars = new char[(bytes.length - n) * 2];
        int tt = 0;
        for (int j = n; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[tt * 2] = hexArray[v >>> 4];
            hexChars[tt * 2 + 1] = hexArray[v & 0x0F];
            tt++;
        }
        return new String(hexChars);
    }


}
