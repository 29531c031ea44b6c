package com.zenmevex.entity;

import static org.junit.Assert.assertEquals;

import com.zenmevex.device.protocol.CBSensorInfo;
import com.zenmevex.device.protocol.CBSensorParamInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * How the sensor maps UVar builds from sensors.db turn AD codes into values, with the calibration a
 * plugged sensor reports (values scaled by 10^decimals, as in its info frame).
 */
@RunWith(RobolectricTestRunner.class)
public class SensorMapCalibrationTest {

    private final UVar uvar = new UVar(RuntimeEnvironment.getApplication());

    @Test
    public void twoPointDefineGivesKAndTheOffsetMovesTheZero() {
        // voltage defined as DefineActivity does it: AD 1000 reads 0.00 V, AD 3000 reads 5.00 V, offset = low AD
        TBaseSensorMap voltage = plugged(10, 2, 1000, 1000, 3000, 0, 500, -1000, 1000);
        // K is the value span over the AD span: 500 hundredths over 2000 codes is 0.25.
        assertEquals(0.25, voltage.getDefaultSensorK(), 0);
        assertEquals(0.0, read(voltage, 1000), 0);
        assertEquals(5.0, read(voltage, 3000), 0);
        assertEquals(2.5, read(voltage, 2000), 0);

        // zero calibration as CalibrateActivity does it: the sensor reads AD 2100 at a true 2.50 V
        int offset = 2100 - voltage.realValueToAD(2.5 * voltage.getDefaultSensorMultiple());
        voltage = plugged(10, 2, offset, 1000, 3000, 0, 500, -1000, 1000);
        assertEquals(2.5, read(voltage, 2100), 0);

        // two points on one AD give no K
        voltage = plugged(10, 2, 0, 2000, 2000, 0, 500, -1000, 1000);
        assertEquals(0.0, voltage.getDefaultSensorK(), 0);
        // With K at 0 the map does not divide; realValueToAD returns 2048 instead.
        assertEquals(2048, voltage.realValueToAD(250));
    }

    @Test
    public void valuesAreRoundedToTheDecimalsAndHeldInTheRange() {
        // AD 0..3000 reads 0.00..10.00 V, range -5.00..5.00 V
        TBaseSensorMap voltage = plugged(10, 2, 0, 0, 3000, 0, 1000, -500, 500);
        // 1000 codes × 1000/3000 ≈ 333.3 hundredths, rounded to 3.33; 2000 codes gives 6.67, held
        // to the maximum of 5.00.
        assertEquals(3.33, read(voltage, 1000), 0);
        assertEquals(5.0, read(voltage, 2000), 0);
        // voltage codes are signed 16-bit: 65000 is -536
        assertEquals(-1.79, read(voltage, 65000), 0);
        // 60000 is -5536 as a signed 16-bit code, about -18.45 V, held to -5.00.
        assertEquals(-5.0, read(voltage, 60000), 0);

        // a sensor reporting no range is not held
        voltage = plugged(10, 2, 0, 0, 3000, 0, 1000, 0, 0);
        assertEquals(6.67, read(voltage, 2000), 0);
    }

    @Test
    public void tableMapsInterpolateBetweenRowsAndHoldTheEnds() {
        // ini/29.dat: AD 1817 is 20 °C, AD 2048 is 25 °C; the table runs from -40 °C to 125 °C
        TBaseSensorMap temperature = plugged(29, 1, 0, 0, 0, 0, 0, -400, 1250);
        assertEquals(25.0, read(temperature, 2048), 0);
        // AD 1932 is about midway between 1817 and 2048, so the reading falls midway between 20
        // and 25 °C.
        assertEquals(22.5, read(temperature, 1932), 0);
        // Codes beyond either end of the table are held to the table's first or last temperature.
        assertEquals(-40.0, read(temperature, 10), 0);
        assertEquals(125.0, read(temperature, 4000), 0);

        // ini/28.dat: probe AD 2048 is 25 °C, where the electrode's saturation AD 2000 means 8.26 mg/L
        TBaseSensorMap oxygen = plugged(28, 2, 50, 0, 0, 0, 0, 0, 2000);
        // The second code is the probe temperature; 1050 minus the offset 50 is 1000, half of the
        // 2000 saturation code, so half of 8.26, 4.13.
        assertEquals(4.13, read(oxygen, 1050, 2048), 0);
        assertEquals(8.26, read(oxygen, 2050, 2048), 0);
    }

    /** The map of `id` after BaseActivity/TriEiLabActivity hand it the sensor's calibration (setK). */
    private TBaseSensorMap plugged(int id, int decimals, int offset, int lowAD, int highAD, int lowValue,
                                   int highValue, int min, int max) {
        CBSensorParamInfo param = new CBSensorParamInfo();
        param.setDecimal(decimals);
        param.setOffset(offset);
        param.setLowAD(lowAD);
        param.setHighAD(highAD);
        param.setLowValue(lowValue);
        param.setHighValue(highValue);
        param.setMinValue(min);
        param.setMaxValue(max);
        CBSensorInfo info = new CBSensorInfo();
        info.setId(id);
        info.addParamInfo(param);
        // The map is looked up by sensor id, and setK stores the calibration on it for the reads
        // that follow.
        TBaseSensorMap map = uvar.getSensorDataMaps().get(id);
        map.setK(info);
        return map;
    }

    private static double read(TBaseSensorMap map, Integer... ads) {
        // The AD codes are boxed into a list because mapRealValue takes one.
        return map.mapRealValue(new ArrayList<>(Arrays.asList(ads)));
    }
}
