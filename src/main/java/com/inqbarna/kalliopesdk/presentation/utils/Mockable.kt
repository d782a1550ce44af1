package com.inqbarna.kalliopesdk.presentation.utils

/**
 * Marks a class that tests may mock.
 */
@Target(AnnotationTarget.CLASS)
annotation class Mockable
