// Backend replacement (stubs/server): the Mobile module (app config and release, splash, ads, skin, devices, QR).
package com.jalsaria.stubserver;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.imageio.ImageIO;

/** The settings objects come from the seed; devices and their push data are stored. */
class MobileModule implements Module {
    @Override
    public void register(StubServer server) {
        // the latest release (seed "release") as new_version, its APK served under /files/ with its md5
        server.on("Mobile.config", req -> {
            JsonObject config = req.store.object("mobileConfig").deepCopy();
            JsonObject release = req.store.object("release").deepCopy();
            String file = "kongkong-" + release.get("versionCode").getAsInt() + ".apk";
            byte[] apk = req.store.files.computeIfAbsent(file, name -> ("APK stand-in " + name).getBytes(StandardCharsets.UTF_8));
            release.addProperty("url", req.baseUrl() + "/files/" + file);
            release.addProperty("md5", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk))));
            config.add("new_version", release);
            return config;
        });
        server.on("Mobile.splash", req -> req.store.object("splash"));
        server.on("Mobile.getAdConfig", req -> req.store.object("adConfig"));
        server.on("Mobile.getAppSkin", req -> req.store.object("appSkin"));
        server.on("Mobile.getMyTabPop", req -> req.store.object("settings").get("myTabPop").getAsString());
        server.on("Mobile.updateDeviceInfo", req -> {
            String udid = req.header("udid");
            JsonObject device = req.store.find("devices", udid);
            if (device == null) {
                device = new JsonObject();
                device.addProperty("id", udid);
                req.store.list("devices").add(device);
            }
            for (String key : new String[]{"pushToken", "opts", "regionName"}) {
                if (req.param(key) != null) {
                    device.addProperty(key, req.param(key));
                }
            }
            device.addProperty("userId", req.store.sessions.get(req.token()));
            return udid;
        });
        // the QR image of the app's share link, drawn by /qr
        server.on("Mobile.qrImageUrl", req -> req.baseUrl() + "/qr?text="
                + URLEncoder.encode(req.store.object("settings").get("shareLink").getAsString(), "UTF-8"));
        server.on("/qr", req -> {
            BitMatrix matrix = new QRCodeWriter().encode(req.param("text"), BarcodeFormat.QR_CODE, 256, 256);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return new StubServer.Raw("image/png", png.toByteArray());
        });
    }
}
