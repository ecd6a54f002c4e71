/*
 * Fixed lists of ZXing barcode formats: product codes in one, the other one-dimensional codes and
 * QR in the other. Arrays.asList gives fixed-size lists, so adding or removing an element throws.
 */
package com.jalsaria.qrcode.scan.decoding;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.Collection;

/**
 * The barcode formats the scanner looks for: product codes first, then the other one-dimensional
 * codes (express waybills) and QR codes.
 */
final class DecodeFormatManager {

    static final Collection<BarcodeFormat> PRIMARY_FORMATS = Arrays.asList(
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8);

    static final Collection<BarcodeFormat> SECONDARY_FORMATS = Arrays.asList(
            BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF,
            BarcodeFormat.QR_CODE);

    /**
     * Private so the holder is never instantiated.
     */
    private DecodeFormatManager() {
    }
}
