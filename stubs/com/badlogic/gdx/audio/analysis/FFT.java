/*
 * Stand-in for the FFT class of an audio library that is no longer served: the unnormalised
 * forward DFT of a power-of-two block, handed to commons-math3's FastFourierTransformer.
 */
package com.badlogic.gdx.audio.analysis;

import org.apache.commons.math3.complex.Complex;
import org.apache.commons.math3.transform.DftNormalization;
import org.apache.commons.math3.transform.FastFourierTransformer;
import org.apache.commons.math3.transform.TransformType;

public class FFT {
    private final int timeSize;
    private final float[] real;
    private final float[] imag;

    /**
     * sampleRate is ignored in this stub, unlike the library class, which keeps it to work out the
     * width of each frequency band.
     */
    public FFT(int timeSize, float sampleRate) {
        if (timeSize <= 0 || (timeSize & (timeSize - 1)) != 0) {
            throw new IllegalArgumentException("FFT: timeSize must be a power of two");
        }
        this.timeSize = timeSize;
        real = new float[timeSize];
        imag = new float[timeSize];
    }

    public void forward(float[] buffer) {
        if (buffer.length != timeSize) {
            throw new IllegalArgumentException("FFT: buffer length must equal timeSize");
        }
        double[] in = new double[timeSize];
        for (int i = 0; i < timeSize; i++) {
            in[i] = buffer[i];
        }
        Complex[] out = new FastFourierTransformer(DftNormalization.STANDARD).transform(in, TransformType.FORWARD);
        for (int i = 0; i < timeSize; i++) {
            real[i] = (float) out[i].getReal();
            imag[i] = (float) out[i].getImaginary();
        }
    }

    public float[] getRealPart() {
        return real;
    }

    public float[] getImaginaryPart() {
        return imag;
    }
}
