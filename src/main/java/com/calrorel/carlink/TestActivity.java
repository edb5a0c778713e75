/*
 * Test screen for capturing microphone audio and playing raw PCM files, used to compare ways of
 * cancelling echo. Handlers start a shared AudioRecorderUtils, whose callback writes captured
 * chunks to a file under the public Pictures directory, and a PCMPlayer that streams a PCM file
 * from a background thread in 1280-byte blocks. One path attaches the platform
 * AcousticEchoCanceler to the recorder's session. Another drives AecAudioPlayer with a play thread
 * feeding far-end frames and a send thread saving filtered output, both gated by the volatile
 * isPlay flag that stopWebRtcAEC clears. A further path scales a recording by 8 with clamping,
 * writes it to a new file and plays it.
 */
package com.calrorel.carlink;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.android.aec.api.AecAudioPlayer;
import com.android.aec.api.AudioFrame;
import com.android.aec.api.Frequency;
import com.meldadex.carlink.R;
import com.calrorel.utils.FileUtil;
import com.syvilor.carlink.AudioRecorderUtils;
import com.syvilor.carlink.IRecordNotify;
import com.syvilor.carlink.PCMPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class TestActivity extends AppCompatActivity {
    private String TAG = "TestActivity";


    SpeexUtil speexUtil = new SpeexUtil();

    private SharedPreferences mSettingPreferences;


    /**
     * Evaluated once when the class loads; every input and output file below resolves under this
     * directory, and outputAudioFile prepends it to bare file names.
     */
    private static String rootPath = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES).getAbsolutePath();

    /**
     * Capture and playback parameters passed unchanged to both AudioRecorderUtils and PCMPlayer;
     * rate also selects hz below.
     */
    private int rate = 16000;
    private int format = 16;
    private int channel = 1;
    AudioRecorderUtils mAudioRecordUtils;
    AudioManager mAudioManager;
    PCMPlayer pcmPlayer;
    /**
     * Far-end source read by every play path; if it is missing, the reading thread catches the
     * open failure and ends without playing anything.
     */
    private String rawAudioPath = rootPath+"/far_16k.pcm";
    private String recordFileName = "recordSound.pcm";
    private String aecFileName = "recordSound_hyxc.pcm";
    private String addFileName = "addSound_hyxc.pcm";

    AecAudioPlayer aecAudioPlayer;
    Thread mSendThread;
    Thread mPlayThread;
    /**
     * Written by the UI thread and read by the play and send threads, so volatile makes a cleared
     * flag visible to both loops.
     */
    volatile boolean isPlay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        Log.i(TAG,"Build.MANUFACTURER = "+ Build.MANUFACTURER);
        Log.i(TAG,"Build.MANUFACTURER = 主目录"+ rootPath);
    }

    public void startDect(View view) {
        AppBiz.getInstance().checkMediaCode();
        AppBiz.getInstance().initVideoCode(800,480);
    }

    public void recordSound(View view) {
        // Created once and shared with recordSoundM1 and recordSoundM2: whichever runs first fixes
        // the constructor variant and the callback, and later calls only start it again.
        if (mAudioRecordUtils == null) {
            mAudioRecordUtils = new AudioRecorderUtils(this, rate, format, channel);
            mAudioRecordUtils.setRecordNotify(new IRecordNotify() {
                @Override
                public void recordDatas(byte[] datas, int len) {
                    outputAudioFile(datas, 0, len, recordFileName);
                }
            });
        }
        if (mAudioRecordUtils != null) {
            mAudioRecordUtils.start();
            Log.v(TAG, "start audio record");
        }
    }




    public void recordSoundM1() {
        if (mAudioRecordUtils == null) {
            mAudioRecordUtils = new AudioRecorderUtils(this, rate, format, channel,true);
            mAudioRecordUtils.setRecordNotify(new IRecordNotify() {
                @Override
                public void recordDatas(byte[] datas, int len) {
                    Log.i(TAG,"recordDatas  len = "+len);
                    outputAudioFile(datas, 0, len, recordFileName);
                }
            });
        }
        if (mAudioRecordUtils != null) {
            mAudioRecordUtils.start();
            Log.v(TAG, "start audio record");
        }
    }

    public int recordSoundM2() {
        if (mAudioRecordUtils == null) {
            mAudioRecordUtils = new AudioRecorderUtils(this, rate, format, channel,true);
            mAudioRecordUtils.setRecordNotify(new IRecordNotify() {
                @Override
                public void recordDatas(byte[] datas, int len) {
                    Log.i(TAG,"recordDatas  len = "+len);
                    outputAudioFile(datas, 0, len, recordFileName);
                }
            });
        }
        if (mAudioRecordUtils != null) {
            mAudioRecordUtils.start();
            Log.v(TAG, "start audio record");
        }
        // The recorder's audio session id, which playAndRecordMethod2 hands to
        // AcousticEchoCanceler.create so the effect applies to this capture.
        return  mAudioRecordUtils.getAudioSessionId();
    }

    /**
     * Copies buffer[offset, offset+len) into an array of exactly len bytes so only that slice is
     * written; offset 0 and len 640 of a 1280-byte buffer writes 640 bytes.
     */
    public  static void outputAudioFile(byte[] buffer, int offset, int len,String outFileName) {
        byte[] b = new byte[len];
        System.arraycopy(buffer, offset, b, 0, len);
        outputAudioFile(b, outFileName);
    }

    private static void outputAudioFile(byte[] datas,String outFileName) {
        // Joins rootPath, a slash and the name, so callers pass a bare file name rather than a
        // path.
        FileUtil.writeByteFileAdd(datas, rootPath+"/"+outFileName);
    }

    public void playMICSound(View view) {
        // Stops and drops any current player first, so each press starts a fresh PCMPlayer on the
        // alarm stream.
        stopPcmPlayer(view);
        pcmPlayer = new PCMPlayer(this, mAudioManager, AudioManager.STREAM_ALARM, rate, format, channel);
        playAudio(rawAudioPath);
    }

    public void playMICSound2(int sessionID) {
        // Unlike playMICSound, an existing player is reused rather than stopped.
        if(pcmPlayer == null){
            pcmPlayer = new PCMPlayer(this, mAudioManager, AudioManager.STREAM_ALARM, rate, format, channel);
        }
        playAudio(rawAudioPath);
    }

    public void playAndRecord(View view) {
        // Starts capture before playback; playAndRecordMethod1 does the reverse.
        recordSound(null);
        playMICSound(null);
    }
    public void playAndRecordMethod1(View view) {
         playMICSound(null);
         recordSoundM1();
    }
    public void playAndRecordMethod2(View view) {
        // The recorder must start first, because its session id is what the echo canceler attaches
        // to.
        int  aecSessionID = recordSoundM2();
        playMICSound2(aecSessionID);

        Log.i(TAG,"AcousticEchoCanceler.isAvailable() = " + AcousticEchoCanceler.isAvailable());

        // The canceler is set up only when the device reports one; a null from create is logged,
        // and capture and playback carry on without it.
        if (AcousticEchoCanceler.isAvailable()) {
            AcousticEchoCanceler aec = AcousticEchoCanceler.create(aecSessionID);
            Log.d(TAG, "initAEC: ---->" + aec + "\t" + aecSessionID);
            if (aec == null) {
                Log.e(TAG, "initAEC: ----->AcousticEchoCanceler create fail.");
            } else {
                aec.setEnabled(true);
            }
        }
    }




    /**
     * Field initializers run in textual order, so rate is already 16000 here and hz becomes
     * PCM_16K; any other rate would give PCM_8K.
     */
    Frequency hz = (rate == 16000 ? Frequency.PCM_16K : Frequency.PCM_8K);
    short SHRT_MAX = 0b0111111100000000;
    short SHRT_MIN = (short)0b1000000100000000;
    /**
     * Bytes per frame on the WebRTC path; as 16-bit mono at 16000 Hz, 1280 bytes hold 640 samples,
     * which is 40 ms of audio.
     */
    private int frameSize = 1280;

    public void playAndRecordMethod5_webrtc(View view) {
        // The flag also marks the session as started, so a second press while running returns
        // without building new threads.
        if (isPlay) {
            return;
        }
        isPlay = true;

        // The listener receives each raw capture chunk, writes it to recordFileName and returns
        // len; outData is left untouched.
        aecAudioPlayer = AecAudioPlayer.getInstance().enableSystemAEC().init(this, (data, len, outData) -> {
            Log.i(TAG,"callback -- RecodeAudioDataListener");
            outputAudioFile(data, 0, len, recordFileName);
            return len;
        }, hz, frameSize);


        aecAudioPlayer.start(true, true);


        mPlayThread = new Thread("PlayThread") {
            @Override
            public void run() {
                RandomAccessFile randomAccessFile = null;
                try {
                    File file = new File(rawAudioPath);
                    randomAccessFile = new RandomAccessFile(file, "r");
                    int frameLen = frameSize;
                    byte[] buff = new byte[frameLen];
                    AudioFrame playData = new AudioFrame();
                    // Reads one frame per pass; a short final read still sends frameLen bytes,
                    // with the unread tail holding zeros from the freshly allocated array.
                    while (isPlay && randomAccessFile.read(buff) != -1) {
                        playData.setAudioData(buff, frameLen);
                        playData.setTimeStamp(System.currentTimeMillis());
                        Log.i("TAG", "time:" + System.currentTimeMillis());
                        // A new array keeps the next read from overwriting the one just handed to
                        // setAudioData, in case the frame keeps it.
                        buff = new byte[frameLen];
                        // Retries every 10 ms until the player accepts the frame or play stops;
                        // the play loop does not advance until then.
                        while (isPlay && !aecAudioPlayer.putPlayData(playData)) {
                            Log.i("TAG", "putPlayData sleep");
                            try {
                                Thread.sleep(10);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    randomAccessFile.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    if (randomAccessFile != null) {
                        try {
                            randomAccessFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        mPlayThread.start();

        mSendThread = new Thread("SendThread") {
            @Override
            public void run() {
                try {
                    // The loop ends only when isPlay is cleared; this thread is never interrupted,
                    // so a pending 10 ms sleep can delay its exit.
                    while (isPlay) {
                        byte[] filterData = aecAudioPlayer.getFilterData();
                        if (filterData != null) {
                            Log.i("TAG","filter Data size =" +filterData.length );
                            // Filtered output goes to aecFileName, the file that
                            // playSpeexRecordAudio plays back.
                            outputAudioFile(filterData, 0, filterData.length, aecFileName);
                        }else{
                            Log.i("TAG","filter Data size = null");
                            Thread.sleep(10);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
        mSendThread.start();

    }

    public void stopWebRtcAEC(View v){
        // Cleared first so both loops stop at their next check; the interrupt cuts short a retry
        // sleep in the play thread, whose catch lets the loop recheck isPlay. If
        // playAndRecordMethod5_webrtc never ran, aecAudioPlayer is null and the exception is
        // caught and printed.
        isPlay= false;
        try {
            if (mPlayThread != null) {
                mPlayThread.interrupt();
                mPlayThread = null;
            }
            aecAudioPlayer.stop();
            aecAudioPlayer.release();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void webrtcStop(View view) {


    }



    public void stopRecord(View view) {
        if (mAudioRecordUtils != null) {
            mAudioRecordUtils.stop();
            Log.v(TAG, "stop audio record");
        }
    }

    public void stopPcmPlayer(View view) {
        if (pcmPlayer != null) {
            pcmPlayer.stop();
            // Nulling the field lets play paths build a new player; a playAudio thread still
            // running then fails on its next block and exits through its catch.
            pcmPlayer = null;
            Log.v(TAG, "stop audio record");
        }
    }

    public void stopRecordAndPlayer(View view) {
        stopRecord(view);
        stopPcmPlayer(view);
    }


    public void playRecordAudio(View view) {
        // Keeps any current player and plays the raw capture written by the recorder callbacks.
        if(pcmPlayer == null){
            pcmPlayer = new PCMPlayer(this, mAudioManager, AudioManager.STREAM_ALARM, rate, format, channel);
        }

        playAudio(rootPath + "/" + recordFileName);
    }

    public void playSpeexRecordAudio(View view) {
        stopPcmPlayer(view);
        pcmPlayer = new PCMPlayer(this, mAudioManager, AudioManager.STREAM_ALARM, rate, format, channel);
        playAudio(rootPath + "/" + aecFileName);
    }


    private void playAudio(String path) {

        Log.i(TAG, "playAudio ===== " + path);
        // The thread reads the pcmPlayer field on every block, so it plays through whichever
        // player the field holds at that moment.
        new Thread(() -> {
            File file = new File(path);
            RandomAccessFile randomAccessFile = null;
            try {
                randomAccessFile = new RandomAccessFile(file, "r");
                byte[] buff = new byte[1280];
                while (randomAccessFile.read(buff) != -1) {
                    // Always passes 1280 bytes; after a short final read the remainder is zeros
                    // from the newly allocated array.
                    pcmPlayer.playDatas(buff, 0, 1280);
                    buff = new byte[1280];
                }
                randomAccessFile.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    private short getShort(byte[] buf, int position) {
        // Little-endian: the low byte is masked to 0..255, and the high byte is sign-extended and
        // shifted. Bytes 0x34, 0x12 give 0x1234 = 4660; bytes 0x00, 0xFF give -256.
        return (short)((buf[position] & 0xFF) | ((buf[position + 1] << 8)));
    }


    private int amplifyPCMData(byte[] pcmdata,
                          int size,
                          byte[] bOutput,
                          int nBitsPerSample,
                          float fVolume) {
        // Only 16-bit samples are handled; any other width leaves bOutput unchanged, and the
        // method returns 0 in every case.
        if (16 == nBitsPerSample) {
            // Steps two bytes per sample, so size must lie within both arrays.
            for(int i=0; i<size; i+=2) {
                // With fVolume 8, sample 5000 becomes 40000 and is clamped to 32512, while -1000
                // becomes -8000 and stays.
                int volumedata = (int)(getShort(pcmdata, i) * fVolume);
                // The bounds are 0b0111111100000000 = 32512 and (short)0b1000000100000000 =
                // -32512, compared before the value is cut to 16 bits.
                if (volumedata < SHRT_MIN) volumedata = SHRT_MIN;
                else if (volumedata > SHRT_MAX) volumedata = SHRT_MAX;
                 // Written back low byte first, matching the order getShort reads.
                 bOutput[i] = (byte)(volumedata & 0xFF);
                 bOutput[i + 1] = (byte)((volumedata >> 8) & 0xFF);
            }
        }

        return 0;
    }



    /**
     * 以字节为单位读取文件，放大其中的 PCM 数据后追加写入输出文件。
     */
    public void readFileByBytes(String fileName,String outFileName) {
        File file = new File(fileName);
        InputStream in = null;
        try {
            System.out.println("以字节为单位读取文件内容，一次读多个字节：");
            // 一次读多个字节
            byte[] tempbytes = new byte[1024];
            int byteread = 0;
            in = new FileInputStream(fileName);
            TestActivity.showAvailableBytes(in);
            // 读入多个字节到字节数组中，byteread为一次读入的字节数
            while ((byteread = in.read(tempbytes)) != -1) {
                // Sized to the bytes actually read, so the last partial block is not padded.
                byte[] out = new byte[byteread];
                amplifyPCMData(tempbytes,byteread,out,16, 8);

                // outFileName is a bare name joined to rootPath, while fileName is opened exactly
                // as given.
                outputAudioFile(out, outFileName);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                }
            }
        }
    }

    private static void showAvailableBytes(InputStream in) {
        try {
            Log.i("TestACTIVITY","showAvailableBytes当前字节输入流中的字节数为:" + in.available());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void amplifySound(View view) {
        Log.i(TAG,"amplifySound: 放大声音");
        // The input is a full path and the output a bare name, matching how readFileByBytes treats
        // each argument.
        FileUtil.createFile(rootPath+"/"+addFileName);
        readFileByBytes(rootPath + "/"+recordFileName,addFileName);
    }

    public void playEnlargedRecording(View view) {
        Log.i(TAG,"playEnlargedRecording: 播放放大后的录音");
        if(pcmPlayer == null){
            Log.i(TAG,"playEnlargedRecording: ");
            pcmPlayer = new PCMPlayer(this, mAudioManager, AudioManager.STREAM_ALARM, rate, format, channel);
        }
        playAudio(rootPath + "/"+addFileName);
    }

    public void getScrollDate(View view) {
        // The name matches the app's default preferences file; micgaintype is read as an int,
        // defaulting to 1 when absent, and is only logged.
        mSettingPreferences = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        int type = mSettingPreferences.getInt("micgaintype", 1);
        Log.d(TAG, "onServiceConnected:获取到的倍数" + type);
    }
}
