/*
 * Implements the domain DataRepository on top of the ApiService network source: each method calls
 * one API and reshapes its RxJava result into domain types. Single JSON results are wrapped as
 * DataManager objects through toDataManager, and paged results go through toListResult. Page sizes
 * are sent as a small JSON string built by buildSizeParam. The audit calls map a status string to
 * a boolean or an item to its model, and the statistics call packs two counters into a display.
 * Image upload runs synchronously inside an Observable's subscribe, so the subscriber's thread
 * does the network work.
 */
package com.norveno.data.repository;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.upload.config.DefaultUploadConfigProvider;
import com.jalsaria.kongbase.upload.uploadUtils.CompressedUploadStuff;
import com.jalsaria.kongbase.upload.uploadUtils.UploadManager;
import com.jalsaria.tools.ImageUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norveno.data.network.api.ApiService;
import com.norveno.data.network.api.ApiServiceImpl;
import com.norveno.data.mapper.item.GeneralItemMapper;
import com.norveno.domain.repository.DataRepository;
import com.norveno.domain.model.BxImageModel;
import com.norveno.domain.model.DataManager;
import com.norveno.domain.model.GeneralItemModel;
import com.norveno.domain.model.ListDataResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class DataManagerRepositoryImpl implements DataRepository {

    private ApiService dataSource;
    private Context context;

    public DataManagerRepositoryImpl(Context context) {
        this.context = context;
        // Every repository call goes through this single ApiServiceImpl built from the given
        // context.
        dataSource = new ApiServiceImpl(context);
    }

    @Override
    public Observable<Boolean> setAuditStatus(String adId, boolean isPassed) {
        // The flag is sent as 1 or 0, and only a returned status of exactly "0" maps to true. Any
        // other string gives false.
        return dataSource.auditAd(adId, isPassed ? 1 : 0)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String status) {
                        return status.equals("0");
                    }
                });
    }

    @Override
    public Observable<GeneralItemModel> getNewAuditAd() {
        return dataSource.getNewAuditAd()
                .map(new Func1<GeneralItem, GeneralItemModel>() {
                    @Override
                    public GeneralItemModel call(GeneralItem data) {
                        if (data == null) {
                            return null;
                        }
                        return GeneralItemMapper.toModel(data);
                    }
                });
    }

    @Override
    public Observable<GeneralItemModel> getNextAuditAd() {
        // Built from the user statistics call. When the element is a JSON object, the display gets
        // style "audit_number" and a content map holding "total" and "rate" as strings. Otherwise
        // the item carries an empty display.
        return dataSource.getUserStatistics().map(new Func1<JsonElement, GeneralItemModel>() {
            @Override
            public GeneralItemModel call(JsonElement element) {
                GeneralItemModel.Display display = new GeneralItemModel.Display();
                if (element.isJsonObject()) {
                    JsonObject auditNumberJsonObject = element.getAsJsonObject();
                    String unhandled = auditNumberJsonObject.get("total").getAsString();
                    String rate = auditNumberJsonObject.get("rate").getAsString();
                    display.setStyle("audit_number");

                    Map<String, Object> content = new HashMap<>();
                    content.put("total", unhandled);
                    content.put("rate", rate);
                    display.setContent(content);
                }
                GeneralItemModel gim = new GeneralItemModel();
                gim.setDisplay(display);
                return gim;
            }
        });
    }

    @Override
    public Observable<DataManager> getWithdrawInfo() {
        return toDataManager(dataSource.getWithdrawInfo());
    }

    /**
     * Repository and ApiService names differ in these delegations, for example getDonationByKey
     * calls bindWithdrawAccount, so check the pairing before changing either side.
     */
    @Override
    public Observable<DataManager> getDonationByKey(String id) {
        return toDataManager(dataSource.bindWithdrawAccount(id));
    }

    @Override
    public Observable<DataManager> getDataById(long id) {
        return toDataManager(dataSource.withdraw(id));
    }

    @Override
    public Observable<DataManager> updateDonation(long id, String name, String phone) {
        return toDataManager(dataSource.addDonationItem(id, name, phone));
    }

    @Override
    public Observable<DataManager> updateDonationImage(long id, String zipper, String contentChanged) {
        return toDataManager(dataSource.updateDonationItem(id, zipper, contentChanged));
    }

    @Override
    public Observable<DataManager> getDonationIdByEvent(String id) {
        return toDataManager(dataSource.createDonation(id));
    }

    @Override
    public Observable<DataManager> getItemDetail(String id, String modifyReason, long adId) {
        return toDataManager(dataSource.confirmDonation(id, modifyReason, adId));
    }

    @Override
    public Observable<ListDataResult<DataManager>> getEventDonationList(String eventId, int size, long lastId) {
        // Size is sent as a JSON string such as {"size":20}, while lastId is passed through
        // unchanged.
        return toListResult(dataSource.getEventDonationList(eventId, buildSizeParam(size), lastId));
    }

    @Override
    public Observable<DataManager> getCharityEventDetailInfo(String key) {
        return toDataManager(dataSource.getEventInfo(key));
    }

    @Override
    public Observable<DataManager> getDonationInfo(String param) {
        return toDataManager(dataSource.getDonationInfo(param));
    }

    @Override
    public Observable<ListDataResult<DataManager>> getCharityEventList(int size, long lastId) {
        return toListResult(dataSource.getEventList(buildSizeParam(size), lastId));
    }

    @Override
    public Observable<String> uploadImages(final List<BxImageModel> models) {
        // Nothing runs until subscription. The models are read and uploaded then, on the
        // subscriber's thread, before exactly one joined string is emitted and the stream
        // completes.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String mediaText = joinImageUris(models);
                subscriber.onNext(mediaText);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<DataManager> getDataSourceInfo(String key) {
        return toDataManager(dataSource.getByPath(key));
    }

    /**
     * Uploads local images that have no uri yet and joins all uris with spaces.
     */
    private static String joinImageUris(List<BxImageModel> models) {
        // Each uri is prefixed with a space, and the final substring(1) drops the leading one. For
        // example, uris a and b build " a b" and return "a b". No usable images return an empty
        // string.
        String imgStr = "";
        int index = 0;
        if (models != null) {
            boolean assigned = true;
            for (BxImageModel model : models) {
                // Null entries are skipped without affecting the result.
                if (model == null) {
                    continue;
                }
                if (assigned) {
                    assigned = false;

                    Pair<Integer, Integer> size = ImageUtil.getImageSize(model.getLocalPath());
                    String imgSize = "";
                    if (size.first > 0 && size.second > 0) {
                        imgSize = size.first + "x" + size.second;
                    }
                }

                // A model with neither a uri nor a local path adds nothing.
                if (TextUtils.isEmpty(model.getUri()) && TextUtils.isEmpty(model.getLocalPath())) {
                    continue;
                } else {
                    String uri;
                    // An existing uri is reused as is. Otherwise the local file is uploaded
                    // synchronously through the shared UploadManager, blocking this thread until
                    // it returns.
                    if (TextUtils.isEmpty(model.getUri())) {
                        uri = UploadManager.getInstance().uploadSync(new CompressedUploadStuff(new DefaultUploadConfigProvider(), model.getLocalPath()));
                    } else {
                        uri = model.getUri();
                    }
                    // An empty upload result is dropped rather than adding a blank entry.
                    if (!TextUtils.isEmpty(uri)) {
                        imgStr += " " + uri;
                        ++index;
                    }
                }
            }
        }
        return imgStr.length() > 0 ? imgStr.substring(1) : imgStr;
    }

    @Override
    public Observable<ListDataResult<DataManager>> getMyPublicBenefitList(int size, long lastId) {
        return toListResult(dataSource.getUserDonationList(buildSizeParam(size), lastId));
    }

    @Override
    public Observable<ListDataResult<DataManager>> getUserPublishedList(int size, long lastId) {
        return toListResult(dataSource.getUserPublished(buildSizeParam(size), lastId));
    }

    @Override
    public Observable<DataManager> updateDonationDesc(long id, String inputExtra) {
        // The API takes the text first and the id second, the reverse of this method's parameters.
        return toDataManager(dataSource.adDonation(inputExtra, id));
    }

    /**
     * Wraps each raw JSON item in a DataManager and copies endFlag and lastId, so callers can keep
     * paging. A null raw result maps to null rather than to an empty page.
     */
    private static Observable<ListDataResult<DataManager>> toListResult(Observable<ListDataResult<JsonElement>> rawObservable) {
        return rawObservable.map(new Func1<ListDataResult<JsonElement>, ListDataResult<DataManager>>() {
            @Override
            public ListDataResult<DataManager> call(ListDataResult<JsonElement> rawResult) {
                ListDataResult<DataManager> result = new ListDataResult<>();
                if (rawResult == null) {
                    result = null;
                } else {
                    for (JsonElement element : rawResult.items) {
                        result.add(new DataManager(element));
                    }
                    result.endFlag = rawResult.endFlag;
                    result.lastId = rawResult.lastId;
                }
                return result;
            }
        });
    }

    /**
     * Wraps each emitted JSON element, whatever its shape, in a new DataManager.
     */
    private static Observable<DataManager> toDataManager(Observable<JsonElement> rawObservable) {
        return rawObservable.map(new Func1<JsonElement, DataManager>() {
            @Override
            public DataManager call(JsonElement element) {
                return new DataManager(element);
            }
        });
    }

    /**
     * build size param for interface
     *
     * @param size the size of one page data.
     * @return the size param as a JSON string.
     */
    protected String buildSizeParam(int size) {
        Map<String, Integer> sizeParam = new HashMap<>();
        // Produces a one-key JSON object, for example size 20 gives {"size":20}. Because the
        // method is protected, a subclass may override the format sent by every paged call.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
