package com.lanlatro.epark.mine.model;

import com.synedex.ecarnetwork.bean.ResBase;
import com.lanlatro.epark.publics.base.BaseService;
import com.lanlatro.epark.publics.config.UrlConfig;
import com.lanlatro.epark.publics.request.RequestParams;

import java.io.File;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observable;

/**
 * Avatar upload; the picture is then served as the user's png_app image.
 */
public class PersonalInfoModel extends BaseService {

    public Observable<ResBase> uploadAvatar(String path) {
        File file = new File(path);
        // The file's own name becomes the part's file name. The path is not checked here.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        TreeMap<String, String> params = RequestParams.buildStdParams();
        params.put(RequestParams.METHOD_KEY, "uploadAvatar");
        params.put("type", "png_app");
        return apiService.uploadFileToUrl(UrlConfig.upClientPath, RequestParams.signParams(params, true), part);
    }
}
