package com.prilerix.framework_common.display;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Builds the multipart parts (a name-to-body map) of a request.
 */
public class ParamsBuilder {

    private static final MediaType TEXT = MediaType.parse("text/plain");

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final Map<String, RequestBody> parts = new LinkedHashMap<>();

        /**
         * Alternating names and values; a null value leaves its name out.
         */
        public Builder add(String... namesAndValues) {
            for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
                put(namesAndValues[i], namesAndValues[i + 1]);
            }
            return this;
        }

        public Builder put(String name, String value) {
            if (value != null) {
                parts.put(name, RequestBody.create(TEXT, value));
            }
            return this;
        }

        /**
         * A file part; the name carries the file name so it is sent as a file. A file that does not
         * exist leaves its name out (a Bluetooth measurement has no exported ECG data file).
         */
        public Builder addFile(String name, String fileName, File file, MediaType type) {
            if (file.exists()) {
                parts.put(name + "\"; filename=\"" + fileName, RequestBody.create(type, file));
            }
            return this;
        }

        public Map<String, RequestBody> build() {
            return parts;
        }
    }
}
