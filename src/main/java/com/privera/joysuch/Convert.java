package com.privera.joysuch;

import java.util.List;

/**
 * Turns the sensor's wave into a vibration measurement. Each sample times ratio is an
 * acceleration in m/s², sampled at 2.56 × the analysis frequency. The acceleration is given as its
 * peak (m/s²); velocity (RMS, mm/s) and displacement (peak-to-peak, µm) come from integrating it
 * in the frequency domain over the band from LOW_FREQUENCY to the analysis frequency.
 */
public class Convert {

    /** Lower end (Hz) of the velocity and displacement band: below it integration only raises noise. */
    private static final double LOW_FREQUENCY = 10.0;

    public MeasureData waveData(List<Short> samples, double analysisFrequency, float ratio) {
        // the FFT takes the largest power of two of samples
        int n = Integer.highestOneBit(samples.size());
        double rate = 2.56 * analysisFrequency;
        double[] re = new double[n];
        double[] im = new double[n];
        double mean = 0;
        for (int i = 0; i < n; i++) {
            re[i] = samples.get(i) * ratio;
            mean += re[i] / n;
        }
        double accPeak = 0;
        for (int i = 0; i < n; i++) {
            re[i] -= mean;
            accPeak = Math.max(accPeak, Math.abs(re[i]));
        }
        fft(re, im, false);
        // velocity V = A / (jω), displacement D = -A / ω², on the band only
        double[] speedRe = new double[n];
        double[] speedIm = new double[n];
        double[] dispRe = new double[n];
        double[] dispIm = new double[n];
        for (int k = 1; k < n; k++) {
            double frequency = (k < n / 2 ? k : k - n) * rate / n;
            if (Math.abs(frequency) < LOW_FREQUENCY || Math.abs(frequency) > analysisFrequency) {
                continue;
            }
            double omega = 2 * Math.PI * frequency;
            speedRe[k] = im[k] / omega;
            speedIm[k] = -re[k] / omega;
            dispRe[k] = -re[k] / (omega * omega);
            dispIm[k] = -im[k] / (omega * omega);
        }
        fft(speedRe, speedIm, true);
        fft(dispRe, dispIm, true);
        double squares = 0;
        double dispMin = Double.MAX_VALUE;
        double dispMax = -Double.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            squares += speedRe[i] * speedRe[i];
            dispMin = Math.min(dispMin, dispRe[i]);
            dispMax = Math.max(dispMax, dispRe[i]);
        }
        return new MeasureData((float) accPeak, (float) (Math.sqrt(squares / n) * 1000), (float) ((dispMax - dispMin) * 1e6));
    }

    /** In-place radix-2 FFT of re + j·im (length a power of two); the inverse divides by the length. */
    private static void fft(double[] re, double[] im, boolean inverse) {
        int n = re.length;
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) {
                j ^= bit;
            }
            j ^= bit;
            if (i < j) {
                double t = re[i];
                re[i] = re[j];
                re[j] = t;
                t = im[i];
                im[i] = im[j];
                im[j] = t;
            }
        }
        for (int length = 2; length <= n; length <<= 1) {
            double angle = 2 * Math.PI / length * (inverse ? 1 : -1);
            for (int start = 0; start < n; start += length) {
                for (int k = 0; k < length / 2; k++) {
                    double wRe = Math.cos(angle * k);
                    double wIm = Math.sin(angle * k);
                    int a = start + k;
                    int b = a + length / 2;
                    double tRe = re[b] * wRe - im[b] * wIm;
                    double tIm = re[b] * wIm + im[b] * wRe;
                    re[b] = re[a] - tRe;
                    im[b] = im[a] - tIm;
                    re[a] += tRe;
                    im[a] += tIm;
                }
            }
        }
        if (inverse) {
            for (int i = 0; i < n; i++) {
                re[i] /= n;
                im[i] /= n;
            }
        }
    }
}
