#!/usr/bin/env python3
"""Makes ecg.txt, the signal that the microphone stand-in plays (run once: python3 make.py).

The ECG that the device's electrodes pick up, as the audio cable carries it before modulation:
300 samples a second in mV, 8 s that loop without a seam. A synthetic lead I: each beat is a sum
of Gaussian P, Q, R, S and T waves, 75 beats a minute (0.8 s apart), on a 0.25 Hz breathing
wander of 0.05 mV with 0.01 mV of seeded noise. The stand-in (src/test/java/.../EcgMicrophone)
frequency-modulates it on the 19 kHz carrier, 200 Hz per mV, at the rate the recorder asks.
"""
import math
import random

RATE = 300
SECONDS = 8
RR = 0.8
# (offset from the R peak in s, amplitude in mV, width in s)
WAVES = [(-0.20, 0.15, 0.025), (-0.035, -0.10, 0.010), (0.0, 1.20, 0.012),
         (0.035, -0.25, 0.010), (0.26, 0.30, 0.045)]

random.seed(8)
lines = ["# ECG for the microphone stand-in: %d Hz, mV, %d s, %d bpm (made by make.py)"
         % (RATE, SECONDS, round(60 / RR))]
for n in range(RATE * SECONDS):
    t = n / RATE
    into = (t + RR / 2) % RR - RR / 2  # time from the nearest R peak
    v = 0.05 * math.sin(2 * math.pi * 0.25 * t) + random.gauss(0, 0.01)
    for offset, amplitude, width in WAVES:
        for shift in (-RR, 0, RR):
            v += amplitude * math.exp(-((into - offset - shift) / width) ** 2 / 2)
    lines.append("%.3f" % v)
with open("ecg.txt", "w") as out:
    out.write("\n".join(lines) + "\n")
