package com.zalronix.persontime;

/**
 * Constants for resource IDs.
 */
public final class R {
}
