/*
 * Empty subclass of the DCloud entry activity that inherits all of its startup behaviour.
 */
package com.privera.joysuch;

import io.dcloud.PandoraEntry;

public class BaseMainActivity extends PandoraEntry {

}
