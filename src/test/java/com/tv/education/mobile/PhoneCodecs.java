package com.tv.education.mobile;

import android.media.MediaCodec;
import android.media.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;

/**
 * The phone's media codecs, where the start command and the tests play the phone's part (robolectric.properties): its AAC
 * encoder takes a whole read of the microphone in one input buffer (Robolectric's codecs give 512 bytes) and hands each
 * buffer on whole, as Robolectric's codecs do.
 */
@Implements(MediaCodec.class)
public class PhoneCodecs extends ShadowMediaCodec {
    /** The input and output buffer size of the phone's AAC encoder, in bytes. */
    private static final int AAC_BUFFER = 8192;

    @Override
    @Implementation
    protected void __constructor__(String name, boolean nameIsType, boolean encoder) {
        addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new CodecConfig(AAC_BUFFER, AAC_BUFFER, (in, out) -> out.put(in)));
        super.__constructor__(name, nameIsType, encoder);
    }
}
