/*
 * Builds a form POST step by step and wraps the finished request in a RequestCall. url, addFile,
 * params and headers each record their part. build then picks the body: once any file has been
 * added, the params join the files as multipart text parts; otherwise they become a url-encoded
 * form. Headers are attached either way. build comes last and needs url to have been set.
 */
package com.dranonex.framework.http.okhttp.builder;

import com.dranonex.framework.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A form POST: multipart when files are added, else url-encoded.
 */
public class PostFormBuilder {
    private String url;
    /**
     * Collects file parts as they are added; the params are appended only in build, so they follow
     * the files.
     */
    private final MultipartBody.Builder files = new MultipartBody.Builder().setType(MultipartBody.FORM);
    private boolean hasFiles;
    /**
     * Insertion order is kept, so fields go out in the order they were put in; params replaces
     * this map rather than merging into it.
     */
    private Map<String, String> params = new LinkedHashMap<>();
    private Map<String, String> headers = new LinkedHashMap<>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        // The content type is guessed from the file name, e.g. "a.png" gives image/png; an unknown
        // extension falls back to application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(filename);
        MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
        files.addFormDataPart(name, filename, RequestBody.create(mediaType, file));
        hasFiles = true;
        return this;
    }

    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public PostFormBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public RequestCall build() {
        RequestBody body;
        if (hasFiles) {
            // With files present, each form field travels as a plain text part beside them.
            for (Map.Entry<String, String> param : params.entrySet()) {
                files.addFormDataPart(param.getKey(), param.getValue());
            }
            body = files.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            body = form.build();
        }
        // Headers.of turns the header map into the request's name/value headers.
        return new RequestCall(new Request.Builder().url(url).headers(Headers.of(headers)).post(body).build());
    }
}
