/*
 * Computes a damped spring in closed form and plays it through a ValueAnimator running from 0 to
 * 1. computeParams derives the decay, the damped frequency and two amplitudes, and both duration
 * and getInterpolatedValue read them. The values and spring settings must therefore be set before
 * computeParams, which build calls itself.
 */
package com.cyrerel.ui.common.animation

import android.animation.ValueAnimator
import android.content.Context
import android.util.Property
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Builds a time-based animator that follows an under-damped spring (unit mass, no start
 * velocity) from startValue to endValue. The spring's duration ends when its swing stays within
 * minimumVisibleChange of endValue.
 */
class SpringAnimationBuilder(context: Context) {
    var startValue = 0f
    var endValue = 1f
    private var stiffness = 1500f
    private var dampingRatio = 0.5f
    private var minimumVisibleChange = 0.002f

    private var decay = 0.0
    private var dampedFrequency = 0.0
    private var cosAmplitude = 0.0
    private var sinAmplitude = 0.0
    private var durationSeconds = 0.0

    fun setStiffness(stiffness: Float) = apply { this.stiffness = stiffness }

    fun setDampingRatio(dampingRatio: Float) = apply { this.dampingRatio = dampingRatio }

    fun setMinimumVisibleChange(minimumVisibleChange: Float) =
        apply { this.minimumVisibleChange = minimumVisibleChange }

    fun computeParams() = apply {
        val naturalFrequency = sqrt(stiffness.toDouble())
        // Decay is ratio times natural frequency: stiffness 1500 and ratio 0.5 give a frequency of
        // about 38.7 and a decay of about 19.4.
        decay = dampingRatio * naturalFrequency
        // The root is real only for a ratio below 1; here it gives about 33.5.
        dampedFrequency = naturalFrequency * sqrt(1.0 - dampingRatio * dampingRatio)
        cosAmplitude = (startValue - endValue).toDouble()
        // This sine amplitude makes the start velocity zero: the swing's slope at time 0,
        // −decay·cosAmplitude + dampedFrequency·sinAmplitude, cancels out.
        sinAmplitude = decay * cosAmplitude / dampedFrequency
        val amplitude = sqrt(cosAmplitude * cosAmplitude + sinAmplitude * sinAmplitude)
        // The duration is when the envelope, amplitude·e^(−decay·t), falls to
        // minimumVisibleChange. From 0 to 1 with the defaults: amplitude ≈ 1.155,
        // ln(1.155/0.002)/19.36 ≈ 0.328 s.
        durationSeconds =
            if (amplitude <= minimumVisibleChange) 0.0 else ln(amplitude / minimumVisibleChange) / decay
    }

    /**
     * Truncated to whole milliseconds: 0.328 s gives 328.
     */
    val duration: Long
        get() = (durationSeconds * 1000).toLong()

    /**
     * The spring's value at fraction of its duration; fraction 1 gives endValue.
     */
    fun getInterpolatedValue(fraction: Float): Float {
        // At the end the swing is only below the threshold, not zero, so fraction 1 snaps to
        // endValue exactly.
        if (fraction >= 1f) {
            return endValue
        }
        val time = fraction * durationSeconds
        val swing = exp(-decay * time) *
            (cosAmplitude * cos(dampedFrequency * time) + sinAmplitude * sin(dampedFrequency * time))
        return (endValue + swing).toFloat()
    }

    fun <T> build(target: T, property: Property<T, Float>): ValueAnimator {
        computeParams()
        return ValueAnimator.ofFloat(0f, 1f).apply {
            duration = this@SpringAnimationBuilder.duration
            // A null interpolator makes the animator linear, so the fraction tracks real time and
            // the spring shape comes only from getInterpolatedValue.
            interpolator = null
            addUpdateListener { property.set(target, getInterpolatedValue(it.animatedFraction)) }
        }
    }
}
