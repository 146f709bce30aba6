package com.rentenia.protocol;

/**
 * It just marker
 */
public interface Message2 {
}
