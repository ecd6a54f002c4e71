/*
 * Collects cellular network details from the TelephonyManager and turns them into JSON for
 * callers. The constructor registers a CellStateListener when the permission named by strings[14]
 * is held, and only then is telephonyManager set. getCellInfos is the main path: it resets the
 * per-query fields, refills them from the current cell location and operator, and builds up to
 * three per-cell objects from getNeighbourCids. On a CDMA phone it then swaps those objects for
 * the single object produced by buildCdmaInfo. getCellJson and buildCdmaInfo repeat the CDMA read
 * and return a CellRecord as an array or as text, and all methods share the mutable fields below,
 * so each result depends on which call ran last.
 */
package cn.jpush.android.cellinfo;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.jpush.android.util.AndroidUtil;
import cn.jpush.android.util.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CellHelper {
    /**
     * Table of 26 text constants, filled once by the static block below; every permission name,
     * service name, reflection method name, JSON key and log fragment in this class is read from
     * it by index.
     */
    private static final String[] strings;
    private boolean cdma = false;
    private int cid = 0;
    /**
     * One CellRecord is appended on each successful CDMA read in buildCdmaInfo, getCellJson or
     * getCellInfos; nothing in this class removes entries, so the list grows with repeated calls.
     */
    private ArrayList<CellRecord> cellRecords = new ArrayList();
    private String cellInfoString;
    private String connectionInfo = "";
    private Context context = null;
    private boolean gsm = false;
    private int lac = 0;
    /**
     * Latitude in degrees after the divide by 14400 on the CdmaCellLocation paths; it stays 0.0
     * until a CDMA read succeeds.
     */
    private double latitude = 0.0D;
    private PhoneStateListener listener;
    private double longitude = 0.0D;
    private int mcc = 0;
    private int mnc = 0;
    private String networkType = "";
    private int networkId = 0;
    private String operatorName = "";
    private TelephonyManager telephonyManager;
    private int systemId = 0;
    private int baseStationId = 0;
    /**
     * Signal value placed in slot 1 of getNeighbourCids for the serving cell; it is
     * package-private and never assigned in this class, so it keeps its 0 default unless other
     * code in the package writes it.
     */
    int servingRssi = 0;

    // XOR-decodes the string table, one entry per pass of the outer loop
    static {
        // Holds 26 slots; the outer loop fills slot 0 first (step starts at -1 and is handled by
        // the default case), then slots 1 to 25 in order, and stops after case 24 writes slot 25.
        String[] decoded = new String[26];
        int slot = 0;
        String source = "";
        int step = -1;

        outer:
        while (true) {
            char[] chars = source.toCharArray();
            int len = chars.length;
            int index = 0;
            // Only strings of length 0 or 1 start in the decode branch; longer strings pass first
            // through the length check below, which then sets decoding to true.
            boolean decoding = len <= 1;

            while (true) {
                if (decoding) {
                    int position = index;
                    char[] buffer = chars;
                    while (true) {
                        char c = buffer[index];
                        char key;
                        // The key cycles with the character position modulo 5, so positions 0, 5
                        // and 10 share one key, positions 1, 6 and 11 the next, and so on; XOR
                        // with the same key restores the original character.
                        switch (position % 5) {
                            case 0:
                                key = 'T';
                                break;
                            case 1:
                                key = 4;
                                break;
                            case 2:
                                key = 't';
                                break;
                            case 3:
                                key = 'u';
                                break;
                            default:
                                key = 8;
                                break;
                        }

                        buffer[index] = (char) (key ^ c);
                        // Each entry into this branch handles one character: for a non-empty
                        // string the break leaves at once, and control returns to the length
                        // check, which either finishes the string or sets decoding again for the
                        // next position.
                        index = position + 1;
                        if (len != 0) {
                            break;
                        }
                        buffer = chars;
                        position = index;
                        index = len;
                    }
                    decoding = false;
                    continue;
                }

                if (len <= index) {
                    // Interning makes each table entry the canonical String instance for its text.
                    String value = (new String(chars)).intern();
                    // Each case stores the finished string, names the next slot and advances step,
                    // so the next outer pass decodes the following entry; the first pass arrives
                    // with step -1 and lands in default.
                    switch (step) {
                        case 0:
                            decoded[slot] = value;
                            slot = 2;
                            source = "";
                            step = 1;
                            continue outer;
                        case 1:
                            decoded[slot] = value;
                            slot = 3;
                            source = "";
                            step = 2;
                            continue outer;
                        case 2:
                            decoded[slot] = value;
                            slot = 4;
                            source = "";
                            step = 3;
                            continue outer;
                        case 3:
                            decoded[slot] = value;
                            slot = 5;
                            source = "";
                            step = 4;
                            continue outer;
                        case 4:
                            decoded[slot] = value;
                            slot = 6;
                            source = "";
                            step = 5;
                            continue outer;
                        case 5:
                            decoded[slot] = value;
                            slot = 7;
                            source = "";
                            step = 6;
                            continue outer;
                        case 6:
                            decoded[slot] = value;
                            slot = 8;
                            source = "";
                            step = 7;
                            continue outer;
                        case 7:
                            decoded[slot] = value;
                            slot = 9;
                            source = "";
                            step = 8;
                            continue outer;
                        case 8:
                            decoded[slot] = value;
                            slot = 10;
                            source = "";
                            step = 9;
                            continue outer;
                        case 9:
                            decoded[slot] = value;
                            slot = 11;
                            source = "";
                            step = 10;
                            continue outer;
                        case 10:
                            decoded[slot] = value;
                            slot = 12;
                            source = "";
                            step = 11;
                            continue outer;
                        case 11:
                            decoded[slot] = value;
                            slot = 13;
                            source = "";
                            step = 12;
                            continue outer;
                        case 12:
                            decoded[slot] = value;
                            slot = 14;
                            source = "";
                            step = 13;
                            continue outer;
                        case 13:
                            decoded[slot] = value;
                            slot = 15;
                            source = "";
                            step = 14;
                            continue outer;
                        case 14:
                            decoded[slot] = value;
                            slot = 16;
                            source = "";
                            step = 15;
                            continue outer;
                        case 15:
                            decoded[slot] = value;
                            slot = 17;
                            source = "";
                            step = 16;
                            continue outer;
                        case 16:
                            decoded[slot] = value;
                            slot = 18;
                            source = "";
                            step = 17;
                            continue outer;
                        case 17:
                            decoded[slot] = value;
                            slot = 19;
                            source = "";
                            step = 18;
                            continue outer;
                        case 18:
                            decoded[slot] = value;
                            slot = 20;
                            source = "";
                            step = 19;
                            continue outer;
                        case 19:
                            decoded[slot] = value;
                            slot = 21;
                            source = "";
                            step = 20;
                            continue outer;
                        case 20:
                            decoded[slot] = value;
                            slot = 22;
                            source = "";
                            step = 21;
                            continue outer;
                        case 21:
                            decoded[slot] = value;
                            slot = 23;
                            source = "";
                            step = 22;
                            continue outer;
                        case 22:
                            decoded[slot] = value;
                            slot = 24;
                            source = "";
                            step = 23;
                            continue outer;
                        case 23:
                            decoded[slot] = value;
                            slot = 25;
                            source = "";
                            step = 24;
                            continue outer;
                        case 24:
                            decoded[slot] = value;
                            break outer;
                        default:
                            decoded[slot] = value;
                            slot = 1;
                            source = "";
                            step = 0;
                            continue outer;
                    }
                }

                decoding = true;
            }
        }
        // Assigned only after all 26 slots are written, and static initialization finishes before
        // any instance method can run, so the table is complete whenever it is read.
        strings = decoded;
    }

    /**
     * Stores the context and, when the permission named by strings[14] is granted, creates a
     * CellStateListener bound to this helper and registers it. Without that permission
     * telephonyManager stays null, and later calls either return early on the same permission
     * check or fall into their exception handlers.
     */
    public CellHelper(Context context) {
        this.context = context;
        if (AndroidUtil.hasPermission(context, strings[14])) {
            try {
                this.listener = new CellStateListener(this);
                // The system service named by strings[25] is cast to TelephonyManager; a failure
                // here is logged by the catch and leaves the listener unregistered.
                this.telephonyManager = (TelephonyManager) context.getSystemService(strings[25]);
                // 18 is 2 | 16, the PhoneStateListener flags LISTEN_SIGNAL_STRENGTH and
                // LISTEN_CELL_LOCATION, so the listener hears both signal and location changes.
                this.telephonyManager.listen(this.listener, 18);
            } catch (Exception exc) {
                Logger.warnException();
            }
        }
    }

    /**
     * Reads the current CDMA cell and returns it as the text of a CellRecord, which getCellInfos
     * later parses as a JSON object. It returns null without the permission, on a non-CDMA phone
     * or location, or when any read or parse throws, because the catch swallows every exception.
     */
    private String buildCdmaInfo() {
        if (this.context != null && !AndroidUtil.hasPermission(this.context, strings[14])) {
            return null;
        } else {
            try {
                CellLocation cellLocation = this.telephonyManager.getCellLocation();
                String networkOperator = this.telephonyManager.getNetworkOperator();
                int len = networkOperator.length();
                // mcc and mnc are updated only for a five-character operator code, for example
                // "31026" gives mcc 310 and mnc 26; other lengths keep the previous values.
                if (len == 5) {
                    this.mcc = Integer.parseInt(networkOperator.substring(0, 3));
                    this.mnc = Integer.parseInt(networkOperator.substring(3, len));
                }

                // Phone type 2 is TelephonyManager.PHONE_TYPE_CDMA; GSM and other phones stop here
                // with null.
                if (this.telephonyManager.getPhoneType() != 2) {
                    return null;
                }

                if (!(cellLocation instanceof CdmaCellLocation)) {
                    return null;
                }

                if (cellLocation == null) {
                    return null;
                }
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                // CDMA base-station coordinates arrive in quarter seconds of arc, and 14400 is 4 ×
                // 3600 quarter seconds per degree, so a raw 576000 becomes 40.0 degrees.
                this.latitude = (double) cdmaCellLocation.getBaseStationLatitude() / 14400D;
                this.longitude = (double) cdmaCellLocation.getBaseStationLongitude() / 14400D;
                this.systemId = cdmaCellLocation.getSystemId();
                this.baseStationId = cdmaCellLocation.getBaseStationId();
                this.networkId = cdmaCellLocation.getNetworkId();
                StringBuilder sb1 = new StringBuilder();
                sb1.append(this.systemId);
                Logger.info();
                StringBuilder sb2 = new StringBuilder();
                sb2.append(this.baseStationId);
                Logger.info();
                StringBuilder sb3 = new StringBuilder();
                sb3.append(this.networkId);
                Logger.info();
                CellRecord cellRecord = new CellRecord();
                cellRecord.setBaseStationId(this.baseStationId);
                cellRecord.setNetworkId(this.networkId);
                cellRecord.setSystemId(this.systemId);
                // The record's mcc is parsed again from the operator's first three characters, so
                // it is set even when the length check above skipped the field update; an operator
                // shorter than three characters throws here and the method returns null.
                cellRecord.setMcc(Integer.parseInt(networkOperator.substring(0, 3)));
                // strings[24] is the type label given to every CDMA record built in this class.
                cellRecord.setType(strings[24]);
                this.cellRecords.add(cellRecord);
                StringBuilder sb4 = new StringBuilder();
                sb4.append(cellRecord.getBaseStationId());
                Logger.debug();
                // The string form is cached in cellInfoString as well as returned.
                this.cellInfoString = cellRecord.toString();
                return cellInfoString;
            } catch (Exception ignored) {
            }
            return null;
        }
    }

    public final int getBaseStationId() {
        return this.baseStationId;
    }

    /**
     * Performs the same CDMA read as buildCdmaInfo, with the same early nulls, but returns the
     * record as a one-element JSONArray from CellRecord.toJson; exceptions are printed and turned
     * into null.
     */
    public final JSONArray getCellJson() {
        if (this.context != null && !AndroidUtil.hasPermission(this.context, strings[14])) {
            return null;
        } else {
            try {
                CellLocation cellLocation = this.telephonyManager.getCellLocation();
                String networkOperator = this.telephonyManager.getNetworkOperator();
                int len = networkOperator.length();
                // Follows the same five-character rule as buildCdmaInfo: "31026" sets mcc 310 and
                // mnc 26.
                if (len == 5) {
                    this.mcc = Integer.parseInt(networkOperator.substring(0, 3));
                    this.mnc = Integer.parseInt(networkOperator.substring(3, len));
                }

                if (this.telephonyManager.getPhoneType() != 2) {
                    return null;
                }

                if (!(cellLocation instanceof CdmaCellLocation)) {
                    return null;
                }

                if (cellLocation == null) {
                    return null;
                }
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                this.latitude = (double) cdmaCellLocation.getBaseStationLatitude() / 14400D;
                this.longitude = (double) cdmaCellLocation.getBaseStationLongitude() / 14400D;
                this.systemId = cdmaCellLocation.getSystemId();
                this.baseStationId = cdmaCellLocation.getBaseStationId();
                this.networkId = cdmaCellLocation.getNetworkId();
                StringBuilder sb1 = new StringBuilder();
                sb1.append(this.systemId);
                Logger.info();
                StringBuilder sb2 = new StringBuilder();
                sb2.append(this.baseStationId);
                Logger.info();
                StringBuilder sb3 = new StringBuilder();
                sb3.append(this.networkId);
                Logger.info();
                CellRecord cellRecord = new CellRecord();
                cellRecord.setBaseStationId(this.baseStationId);
                cellRecord.setNetworkId(this.networkId);
                cellRecord.setSystemId(this.systemId);
                cellRecord.setMcc(Integer.parseInt(networkOperator.substring(0, 3)));
                cellRecord.setType(strings[24]);
                this.cellRecords.add(cellRecord);
                // toJson itself returns null when the record's text does not parse as JSON.
                JSONArray recordJson = cellRecord.toJson();
                return recordJson;
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Returns null when no cell location can be read. Otherwise it resets the shared fields,
     * refills them from the telephony state and returns an array of per-cell JSON objects. That
     * array is replaced by a single CDMA object when the CDMA branch succeeds and buildCdmaInfo
     * yields parseable text.
     */
    public final JSONArray getCellInfos() {
        JSONArray jsonCellinfoArray = null;

        CellLocation cellLocation = null;

        try {
            // A missing telephonyManager or a platform error here is logged and treated as having
            // no location.
            cellLocation = this.telephonyManager.getCellLocation();
        } catch (Exception ex4) {
            Logger.errorException();
        }

        if (cellLocation == null) {
            // With no location, the fields keep the values from the previous call and null is
            // returned.
            Logger.warn(strings[4], strings[2]);
        } else {
            // The reset keeps flags and identifiers from an earlier call out of this result.
            // latitude, longitude and the three CDMA ids are not reset, so they hold older values
            // until overwritten.
            this.gsm = false;
            this.cdma = false;
            this.cid = 0;
            this.lac = 0;
            this.mcc = 0;
            this.mnc = 0;
            this.networkType = "";
            this.connectionInfo = "";
            this.operatorName = "";
            // Without the permission the fields stay at their reset values, and the JSON built
            // below carries zeros and empty strings.
            if (this.context != null && !AndroidUtil.hasPermission(this.context, strings[14])) {
                Logger.warn();
            } else {
                CellLocation cellLocation2 = null;

                try {
                    // The location is read a second time and may now be null even though the first
                    // read was not; in that case the reset values are used.
                    cellLocation2 = this.telephonyManager.getCellLocation();
                } catch (Exception ex) {
                    Logger.errorException();
                }

                if (cellLocation2 == null) {
                    Logger.verbose();
                } else {
                    int phoneType = 0;
                    this.operatorName = this.telephonyManager.getNetworkOperatorName();
                    int networkType = this.telephonyManager.getNetworkType();
                    this.networkType = AndroidUtil.getNetworkTypeName(networkType);
                    this.connectionInfo = AndroidUtil.getConnectionInfo(this.context);
                    StringBuilder sb2 = new StringBuilder(strings[6]);
                    sb2.append(this.networkType);
                    sb2.append(strings[16]);
                    sb2.append(this.operatorName);
                    sb2.append(strings[18]);
                    sb2.append(this.connectionInfo);
                    Logger.verbose();

                    try {
                        // phoneType stays 0 if this call throws, and that later skips the CDMA
                        // branch.
                        phoneType = this.telephonyManager.getPhoneType();
                        // Only a GsmCellLocation supplies cid and lac; for any other location both
                        // stay 0, so getNeighbourCids later returns an empty array.
                        if (cellLocation2 instanceof GsmCellLocation) {
                            this.gsm = true;
                            GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation2;
                            this.cid = gsmCellLocation.getCid();
                            this.lac = gsmCellLocation.getLac();
                        }
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }

                    try {
                        String networkOperator = this.telephonyManager.getNetworkOperator();
                        int len = networkOperator.length();
                        // Any operator code longer than three characters is split after the third:
                        // "3102" gives mcc 310 and mnc 2, and "31026" gives 310 and 26.
                        if (len > 3) {
                            this.mcc = Integer.parseInt(networkOperator.substring(0, 3));
                            this.mnc = Integer.parseInt(networkOperator.substring(3, len));
                        }

                        // There are two CDMA paths: a CdmaCellLocation is read directly, while
                        // another location class on a CDMA phone is read through reflection, using
                        // the method names from the table.
                        if (phoneType == 2) {
                            if (cellLocation2 instanceof CdmaCellLocation) {
                                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation2;
                                this.latitude = (double) cdmaCellLocation.getBaseStationLatitude() / 14400D;
                                this.longitude = (double) cdmaCellLocation.getBaseStationLongitude() / 14400D;
                                this.systemId = cdmaCellLocation.getSystemId();
                                this.baseStationId = cdmaCellLocation.getBaseStationId();
                                this.networkId = cdmaCellLocation.getNetworkId();
                                StringBuilder sb = new StringBuilder(strings[5]);
                                sb.append(this.systemId);
                                sb.append(strings[17]);
                                sb.append(this.baseStationId);
                                sb.append(strings[15]);
                                sb.append(this.networkId);
                                Logger.info();
                                CellRecord cellRecord = new CellRecord();
                                cellRecord.setBaseStationId(this.baseStationId);
                                cellRecord.setNetworkId(this.networkId);
                                cellRecord.setSystemId(this.systemId);
                                // Guarded here, unlike in buildCdmaInfo and getCellJson, so a
                                // short operator code leaves the record's mcc at 0 instead of
                                // aborting.
                                if (networkOperator != null && networkOperator.length() >= 3) {
                                    cellRecord.setMcc(Integer.parseInt(networkOperator.substring(0, 3)));
                                }

                                cellRecord.setType(strings[24]);
                                this.cellRecords.add(cellRecord);
                                StringBuilder sb3 = new StringBuilder(strings[1]);
                                sb3.append(cellRecord.getBaseStationId());
                                Logger.debug();
                                this.cellInfoString = cellRecord.toString();
                                // cdma is set only after the record is built; it makes the end of
                                // this method replace the per-cell array with buildCdmaInfo's
                                // object.
                                this.cdma = true;
                            } else {
                                // Not a CdmaCellLocation: read the CDMA values through reflection
                                Class<?> locationClass = cellLocation2.getClass();
                                Class[] noParams = new Class[0];
                                Method stationIdGetter = locationClass.getMethod(strings[20], noParams);
                                Method systemIdGetter = locationClass.getMethod(strings[12], noParams);
                                Method networkIdGetter = locationClass.getMethod(strings[22], noParams);
                                Object[] noArgs = new Object[0];
                                // A missing method or a non-Integer result throws, is logged by
                                // the outer catch, and leaves cdma false.
                                this.baseStationId = (Integer) stationIdGetter.invoke(cellLocation2, noArgs);
                                this.systemId = (Integer) systemIdGetter.invoke(cellLocation2, noArgs);
                                this.networkId = (Integer) networkIdGetter.invoke(cellLocation2, noArgs);
                                Method latitudeGetter = locationClass.getMethod(strings[11], noParams);
                                Method longitudeGetter = locationClass.getMethod(strings[13], noParams);
                                // Latitude and longitude from the reflected getters are stored as
                                // returned, without the 14400 scaling applied on the
                                // CdmaCellLocation path.
                                this.latitude = ((Integer) latitudeGetter.invoke(cellLocation2, noArgs)).intValue();
                                this.longitude = ((Integer) longitudeGetter.invoke(cellLocation2, noArgs)).intValue();
                                this.cdma = true;
                            }
                        }
                    } catch (Exception exc4) {
                        Logger.errorException();
                    }
                }
            }

            // The per-cell array is built whenever the first location read succeeded, even if the
            // permission was missing or the later reads failed.
            jsonCellinfoArray = new JSONArray();
            // The neighbour array holds pairs of cid and signal: slots 0 and 1 describe the
            // serving cell, and the pairs after them describe neighbours.
            int[] cellArray = getNeighbourCids();
            long lacLong = (long) this.lac;
            int mccInt = this.mcc;
            int mncInt = this.mnc;
            // Fewer than two entries means there is no pair to read (an empty array when cid is 0,
            // or just the cid when no neighbours are listed), so a single pair of the serving cid
            // and -60 is used instead.
            if (cellArray.length < 2) {
                cellArray = new int[]{this.cid, -120 / 2};
            }

            // i steps over pairs and stops after i = 4, so at most three cells are emitted: the
            // serving cell plus two neighbours.
            for (int i = 0; i < cellArray.length && i <= 4; i += 2) {
                int asu = cellArray[i + 1];
                // Values from 0 to 31 are treated as ASU and converted by 2 × asu − 113 dBm, so 20
                // becomes −73; anything else, including the −60 fallback, becomes 0.
                int rssi = asu >= 0 && asu <= 31 ? asu * 2 - 113 : 0;

                try {
                    JSONObject cellObject = new JSONObject();
                    // lac, mcc, mnc, network type, connection info and operator name are the same
                    // in every object; only the cid and the signal differ per cell.
                    cellObject.put(strings[19], cellArray[i]);
                    cellObject.put(strings[0], lacLong);
                    cellObject.put(strings[10], mccInt);
                    cellObject.put(strings[9], mncInt);
                    cellObject.put(strings[3], rssi);
                    cellObject.put(strings[8], 0);
                    cellObject.put(strings[21], this.networkType);
                    cellObject.put(strings[7], this.connectionInfo);
                    cellObject.put(strings[23], this.operatorName);
                    jsonCellinfoArray.put(cellObject);
                } catch (Exception exc2) {
                    exc2.getMessage();
                    Logger.error();
                }
            }

            if (this.cdma) {
                try {
                    // buildCdmaInfo reads the location again and appends another CellRecord; if
                    // its result is null or not valid JSON, the two caught exceptions leave the
                    // per-cell array as the result.
                    JSONObject cdmaObject = new JSONObject(this.buildCdmaInfo());
                    jsonCellinfoArray = new JSONArray().put(cdmaObject);
                } catch (JSONException ex5) {
                } catch (NullPointerException ex6) {
                }
            }
        }

        return jsonCellinfoArray;
    }

    /**
     * Returns cid and signal pairs. The result is an empty array when cid is 0, just {cid} when
     * the platform lists no neighbours, and otherwise the serving pair followed by one pair per
     * usable neighbour, trimmed to the filled length.
     */
    public final int[] getNeighbourCids() {
        if (this.cid == 0) {
            return new int[0];
        } else {
            List neighboringCellInfo = this.telephonyManager.getNeighboringCellInfo();
            if (neighboringCellInfo != null && neighboringCellInfo.size() != 0) {
                // Sized for the serving pair plus one pair per listed neighbour; skipped
                // neighbours leave unused tail slots, which the copy below drops.
                int[] cells = new int[2 + 2 * neighboringCellInfo.size()];
                cells[0] = this.cid;
                cells[1] = this.servingRssi;
                int index = 2;

                for (Object o : neighboringCellInfo) {
                    NeighboringCellInfo neighboringCellInfoTemp = (NeighboringCellInfo) o;
                    int cid = neighboringCellInfoTemp.getCid();
                    // Non-positive cids and 65535 are skipped. For example, neighbours with cids
                    // 0, 4101 and 65535 fill only {cid, servingRssi, 4101, rssi}, four slots of an
                    // eight-slot buffer.
                    if (cid > 0 && cid != '\uffff') {
                        cells[index++] = cid;
                        cells[index++] = neighboringCellInfoTemp.getRssi();
                    }
                }

                int[] bakCells = new int[index];
                System.arraycopy(cells, 0, bakCells, 0, index);
                return bakCells;
            } else {
                // This one-element array is too short for getCellInfos, which substitutes its own
                // pair.
                return new int[]{this.cid};
            }
        }
    }

    public final boolean isCdma() {
        return this.cdma;
    }

    public final boolean isGsm() {
        return this.gsm;
    }

    /**
     * Runs the neighbour lookup only when the last query saw a GSM location and no CDMA data,
     * discards that lookup's result, and returns the same fixed value on every call.
     */
    public final float getCellFlag() {
        if (!this.cdma && this.gsm) {
            getNeighbourCids();
        }
        return 1.0653532E9F;
    }
}
