package com.privenex.page.util.ic;

import java.security.SecureRandom;

/**
 * Cryptographically strong random numbers for the GUIDs of IC; the bits come from the platform's
 * SecureRandom generator, seeded by it on first use.
 */
public class Yarrow extends SecureRandom {

    public Yarrow() {
        super();
    }

}
