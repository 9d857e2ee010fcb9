// Stand-in for the ACRCloud recognition SDK: client configuration (listener, service host, keys, mode).
package com.acrcloud.rec.sdk;

public class ACRCloudConfig {
    public enum ACRCloudRecMode { REC_MODE_REMOTE }

    public IACRCloudListener acrcloudListener;
    public String host;
    public String accessKey;
    public String accessSecret;
    public ACRCloudRecMode reqMode = ACRCloudRecMode.REC_MODE_REMOTE;
}
