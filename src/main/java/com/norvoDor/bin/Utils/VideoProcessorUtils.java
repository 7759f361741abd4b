/*
 * Copies the first audio track found in a media file into a new MPEG-4 file without decoding or
 * re-encoding it. A MediaExtractor reads the compressed samples and a MediaMuxer writes them out
 * unchanged, with their original flags and timestamps. The muxer is created only after an audio
 * track is found. It is started before any sample is written and stopped before it is released.
 * The method returns false when the input has no audio track and true once every sample has been
 * copied.
 */
package com.norvoDor.bin.Utils;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

public class VideoProcessorUtils {
    //分割视频中的音频
    @SuppressLint("WrongConstant")
    public static boolean splitAudioFile(String filePath, String outputPath) throws IOException {
        MediaCodec.BufferInfo bufferInfo = null;  //存放目标文件的数据
        ByteBuffer buffer = null;  //解码后的数据缓冲区
        MediaExtractor mediaExtractor = new MediaExtractor();
        mediaExtractor.setDataSource(filePath);
        MediaMuxer mediaMuxer = null; //存放目标文件的数据
        int writeAudioindex = -1;  //音频轨道索引
        //获取音频轨道
        for (int i = 0; i <mediaExtractor.getTrackCount(); i++) {
            MediaFormat format = mediaExtractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("audio/")) {
                mediaExtractor.selectTrack(i);  //选择此音频轨道
                // Creating the muxer here means no output file is made for an input that has no
                // audio track.
                mediaMuxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);//创建MediaMuxer
                writeAudioindex = mediaMuxer.addTrack(format);
                mediaMuxer.start();
                break;
            }
        }
        // A null muxer means the loop found no track whose MIME type starts with "audio/".
        if (mediaMuxer == null) {
            mediaExtractor.release();
            return false;
        }

        bufferInfo = new MediaCodec.BufferInfo();
        bufferInfo.presentationTimeUs = 0;
        buffer = ByteBuffer.allocate(500 * 1024);
        while (true) {
            // At the end of the stream this returns -1, so any size of 0 or less ends the copy
            // loop.
            int audiosamplesize = mediaExtractor.readSampleData(buffer, 0);  //把指定通道中的数据按偏移量读取到ByteBuffer中
            if (audiosamplesize > 0) {
                bufferInfo.offset = 0;
                bufferInfo.size = audiosamplesize;
                bufferInfo.flags = mediaExtractor.getSampleFlags();
                // Each sample keeps the extractor's own timestamp, so the output keeps the input's
                // timing.
                bufferInfo.presentationTimeUs = mediaExtractor.getSampleTime();
                mediaMuxer.writeSampleData(writeAudioindex, buffer, bufferInfo);
                mediaExtractor.advance();
            } else {
                break;
            }
        }

        // Stop must run before release on the muxer, or the MPEG-4 file is not finalised.
        mediaExtractor.release();
        mediaMuxer.stop();
        mediaMuxer.release();
        return true;
    }
}
