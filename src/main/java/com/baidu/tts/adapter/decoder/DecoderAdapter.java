package com.baidu.tts.adapter.decoder;

import android.util.Log;

import com.baidu.speechsynthesizer.utility.SpeechDecoder;
import com.baidu.tts.util.ByteUtils;

public class DecoderAdapter implements Converter<byte[], byte[]> {

    @Override
    public byte[] decode(byte[] encodeBuffer) {
        int encodeSize = encodeBuffer.length;
        // Output capacity is 50 times the encoded size; 100 encoded bytes allow 5000 decoded
        // bytes, held as 2500 shorts.
        int decodeSize = encodeSize * 50;
        byte[] decodeBuffer = new byte[0];
        short[] buffer = new short[decodeSize / 2];
        
        int[] frameSizeHolder = new int[1];
        
        int ret = 0;
        try {      
               ret = new SpeechDecoder().decode(encodeBuffer, encodeBuffer.length, buffer, frameSizeHolder, decodeSize, 0);
               if (ret != 0) {
                   
                   Log.e("VoiceDecoderAdapter", "ret != 0");
                   return new byte[0];
               }
             // The decoder reports its output length in bytes, so halving gives samples; 3200
             // bytes copy 1600 shorts.
             int outSize = frameSizeHolder[0] / 2;
               short[] decodedSamples = new short[outSize];
               System.arraycopy(buffer, 0, decodedSamples, 0, outSize);
               
              decodeBuffer = ByteUtils.toByteArray(decodedSamples);
        } catch(Exception e) {
            e.printStackTrace();
        }    
        // Empty when decoding throws before the conversion.
        return decodeBuffer;
    }
    
    @Override
    public void release() {

    }


}
