/*
 * Four constants with no fields or methods; each constant's ordinal comes from its position, so
 * UNKOWN is zero.
 */
package com.altara.phone.ui;

enum ConnectionPolicy {
    UNKOWN, ALWAYS, WIFI, NEVER;
}
