/*
 * Checks StatusInfo's severity setters, its matches mask test and its toString format.
 */
package com.privavik.copilot4eclipse.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.Test;

/**
 * StatusInfo's severities, matches and toString.
 */
public class StatusInfoTest {

    @Test
    public void severitiesFollowTheSetters() {
        StatusInfo status = new StatusInfo();
        assertTrue(status.isOK());
        // OK has the value 0, so no mask can share a bit with it, not even one that names every
        // severity.
        assertFalse(status.matches(IStatus.OK | IStatus.INFO | IStatus.WARNING | IStatus.ERROR));

        status.setError(null);
        assertTrue(status.isError());
        // After setError(null) the message reads as the empty string, while setOK below leaves it
        // null.
        assertEquals("", status.getMessage());
        assertTrue(status.matches(IStatus.ERROR | IStatus.WARNING));
        assertFalse(status.matches(IStatus.WARNING));

        status.setWarning("w");
        assertTrue(status.isWarning());
        assertFalse(status.isError());
        status.setInfo("i");
        assertTrue(status.isInfo());
        assertTrue(status.matches(IStatus.INFO));

        status.setOK();
        assertTrue(status.isOK());
        assertNull(status.getMessage());
    }

    @Test
    public void toStringNamesSeverityMessageAndCode() {
        // The format is "StatusInfo", the severity, the message and then the code. Known
        // severities print by name, and CANCEL, which is 8, prints as severity=8.
        assertEquals("StatusInfo ERROR: disk full: 4", new StatusInfo(IStatus.ERROR, "disk full").toString());
        assertEquals("StatusInfo OK: null: 0", new StatusInfo().toString());
        assertEquals("StatusInfo severity=8: stop: 3", new StatusInfo(IStatus.CANCEL, "stop", 3).toString());
    }
}
