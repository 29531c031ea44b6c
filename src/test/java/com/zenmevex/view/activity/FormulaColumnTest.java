/*
 * Checks that a formula column gets one derived value per incoming sensor sample. The test feeds
 * observer events straight into a table screen and needs no box. A sensor-info event comes first,
 * then the formula and the constant it uses are registered. The run is started, two data events
 * are fed, and the values, counts and timestamps of the "P" column are checked.
 * Screens.freshProcess runs before and after the test because the state it checks lives in
 * BaseActivity statics that would otherwise carry over between tests.
 */
package com.zenmevex.view.activity;

import static com.zenmevex.testutil.BoxAttachment.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenmevex.R;
import com.zenmevex.data.entity.DataNode;
import com.zenmevex.data.entity.DataTable;
import com.zenmevex.data.entity.VarFormulaInfo;
import com.zenmevex.device.protocol.CBData;
import com.zenmevex.device.protocol.CBSensorInfo;
import com.zenmevex.device.protocol.CBSensorParamInfo;
import com.zenmevex.device.protocol.ObserverParam;
import com.zenmevex.testutil.Experiment;
import com.zenmevex.testutil.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A formula column is derived from each sample of the sensor it names, during a run on a lab screen. */
@RunWith(RobolectricTestRunner.class)
public class FormulaColumnTest {

    @Before
    @After
    public void freshProcess() {
        Screens.freshProcess();
    }

    @Test
    public void formulaOfSeveralVariablesFollowsEachSample() {
        TriEiLabTableActivity screen = Robolectric.buildActivity(TriEiLabTableActivity.class).setup().get();
        // events as UDISComm hands them to the screen: a voltage sensor reading AD / 100 V on channel 1
        screen.update(null, new ObserverParam(0, voltageSensor()));
        VarFormulaInfo power = Experiment.formula("P", "Power", "W", "U1*K");
        BaseActivity.varNameManager.addCustomVar(power);
        BaseActivity.varNameManager.addCustomVar(Experiment.constant("K", 2));
        // The formula and the constant are registered before start so the run creates the P
        // column.
        Screens.click(screen, R.id.button_start);
        // Data events are fed only once isStartLoad is set; up to 5 s are allowed.
        assertTrue(idleUntil(() -> screen.isStartLoad, 5000));
        // Event 1 carries samples: AD 250 reads 2.50 V, and P = U1*K = 2.50*2 = 5.0; AD 300 gives
        // 6.0.
        screen.update(null, new ObserverParam(1, new CBData[] {sample(1, 250)}));
        screen.update(null, new ObserverParam(1, new CBData[] {sample(2, 300)}));

        DataTable p = BaseActivity.columnsDataMap.get("P");
        assertEquals(2, p.getCount());
        double[] values = {5.0, 6.0};
        for (int i = 0; i < 2; i++) {
            DataNode node = p.getDataByIndex(i);
            assertEquals(values[i], node.getValue(), 0);
            assertEquals(i + 1, node.getCount());
            // The timestamp follows the sample's count: count 1 gives 200000, count 2 gives
            // 400000.
            assertEquals((i + 1) * 200000L, node.getTimestamp());
        }
        // read afresh for each sample, not piled up
        assertEquals(Arrays.asList("U1", "K"), power.getVarNameList());
    }

    /**
     * With two decimals and a high point of 1000 at AD 1000, the value shown is AD / 100, so AD
     * 250 reads 2.50.
     */
    private static CBSensorInfo voltageSensor() {
        CBSensorParamInfo param = new CBSensorParamInfo();
        param.setDecimal(2);
        param.setHighAD(1000);
        param.setHighValue(1000);
        param.setMinValue(-1000);
        param.setMaxValue(1000);
        CBSensorInfo sensor = new CBSensorInfo();
        sensor.setDeviceID("box");
        sensor.setChannel(1);
        sensor.setId(10);
        sensor.addParamInfo(param);
        return sensor;
    }

    /**
     * The device id, channel and id must match voltageSensor() so the screen files each sample
     * under that sensor.
     */
    private static CBData sample(int index, int ad) {
        CBData data = new CBData();
        data.setDeviceID("box");
        data.setChannel(1);
        data.setId(10);
        data.setCurrentIndex(index);
        data.addAdValue(ad);
        return data;
    }
}
