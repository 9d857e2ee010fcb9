// Stand-in for the ACRCloud recognition SDK: listener of recognition results (JSON) and input volume.
package com.acrcloud.rec.sdk;

public interface IACRCloudListener {
    void onResult(String result);

    void onVolumeChanged(double volume);
}
