package com.zenmevex.gdm.activity;

import static com.zenmevex.testutil.BoxAttachment.idleUntil;
import static com.zenmevex.testutil.Forms.answer;
import static com.zenmevex.testutil.Forms.pick;
import static com.zenmevex.testutil.Forms.shownDialog;
import static com.zenmevex.testutil.Forms.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.data.entity.DataTable;
import com.zenmevex.gdm.entity.GDMSync;
import com.zenmevex.testutil.BoxAttachment;
import com.zenmevex.testutil.BoxScreenTest;
import com.zenmevex.testutil.Screens;
import com.zenmevex.view.activity.BaseActivity;
import com.zenmevex.view.activity.HomeActivity;
import com.zenmevex.view.activity.NewExperimentActivity;
import com.zenmevex.view.activity.TriEiLabTableActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.function.DoubleUnaryOperator;

import standin.SensorBox;

/**
 * Photogates from a new experiment: the GDM wizard sets up the quantities, and a run of the table view
 * fills their columns. A cart with a 2 cm flag, let go 0.2 s into the run, speeds up at 0.5 m/s²
 * through gate A (25 cm on) and gate B (85 cm on); a drop counter counts a drop every 0.4 s.
 */
public class PhotogateJobTest extends BoxScreenTest {

    private static final double RELEASE = 0.2, ACCELERATION = 0.5, FLAG = 0.02, GATE_A = 0.25, GATE_B = 0.85;

    /** The time (s) the flag's front edge reaches {@code x} (m). */
    private static double reach(double x) {
        return RELEASE + Math.sqrt(2 * x / ACCELERATION);
    }

    /** The flag's speed through a gate as a photogate measures it: its width over the time it blocks. */
    private static double speedAt(double gate) {
        return FLAG / (reach(gate + FLAG) - reach(gate));
    }

    /** 1 while the flag blocks a gate at {@code gate} (m). */
    private static DoubleUnaryOperator flagAt(double gate) {
        return t -> {
            double x = t < RELEASE ? 0 : ACCELERATION / 2 * (t - RELEASE) * (t - RELEASE);
            return x >= gate && x - FLAG < gate ? 1 : 0;
        };
    }

    @Test
    public void wizardSetsUpTheQuantitiesThatARunFills() {
        box.plug(3, new SensorBox.Sensor(97, 4, 0, 1000000, "Photogate", "s", flagAt(GATE_A)))
                .plug(4, new SensorBox.Sensor(97, 4, 0, 1000000, "Photogate", "s", flagAt(GATE_B)))
                .plug(5, new SensorBox.Sensor(96, 0, 0, 10000, "Drop counter", "drops",
                        t -> t % 0.4 > 0.1 && t % 0.4 < 0.105 ? 1 : 0));
        HomeActivity home = start(HomeActivity.class);
        link = BoxAttachment.usb(box);
        assertTrue(idleUntil(() -> BaseActivity.channelSensors.size() == 5, 5000));
        Screens.click(home, R.id.newExpBut);
        NewExperimentActivity experiment = next(home, NewExperimentActivity.class);

        // independent gates: speed and blocked time of each, synchronised to the speed
        Activity type = wizard(experiment, R.id.rd_line, R.id.rd_independence);
        Activity quantities = next(type, GDMPhyAndBlockTpActivity.class);
        Screens.click(quantities, R.id.cb_speed);
        Screens.click(quantities, R.id.cb_lightblock_time);
        Screens.click(quantities, R.id.rd_singel_baffle);
        Screens.click(quantities, R.id.btn_next_step);
        Activity collection = next(quantities, GDMCollectionConfigureActivity.class);
        param(collection, "Flag width", "2");
        Screens.click(collection, R.id.allSyncCB);
        // synchronising with nothing chosen is refused, and the page stays open
        Screens.click(collection, R.id.btn_finish);
        assertEquals(collection.getString(R.string.prompt_gdm_sync), ShadowToast.getTextOfLatestToast());
        assertFalse(collection.isFinishing());
        Screens.click(collection, R.id.allSyncTV);
        ListView syncs = shownDialog().findViewById(R.id.sensorListView);
        for (int i = 0; i < syncs.getAdapter().getCount(); i++) {
            if (((GDMSync) syncs.getAdapter().getItem(i)).getName().equals("Speed")) {
                pick(syncs, i);
            }
        }
        Screens.click(collection, R.id.btn_finish);
        assertTrue(collection.isFinishing());
        experiment = run(experiment, "vx2", 1);
        double[] passes = {GATE_A, GATE_B};
        for (int i = 0; i < 2; i++) {
            DataTable speed = column("vx" + (i + 1)), blocked = column("tb" + (i + 1));
            assertEquals(1, speed.getCount());
            assertEquals(speedAt(passes[i]), speed.getLast().getValue(), 1e-3);
            assertEquals((reach(passes[i] + FLAG) - reach(passes[i])) * 1000, blocked.getLast().getValue(), 0.02);
            assertEquals(speed.getLast().getTimestamp(), blocked.getLast().getTimestamp());
        }

        // from gate A to gate B: average speed and speed difference
        type = wizard(experiment, R.id.rd_line, R.id.rd_ab);
        Activity sensors = next(type, GDMABSensorActivity.class);
        pickSensor(sensors, R.id.aSensorTV, 3);
        pickSensor(sensors, R.id.bSensorTV, 4);
        Screens.click(sensors, R.id.btn_configure);
        answer(type, sensors);
        quantities = next(type, GDMPhyAndBlockTpActivity.class);
        Screens.click(quantities, R.id.cb_average_speed);
        Screens.click(quantities, R.id.cb_speed_difference);
        Screens.click(quantities, R.id.btn_next_step);
        collection = next(quantities, GDMCollectionConfigureActivity.class);
        // from A to B there are no other gates to synchronise
        assertFalse(collection.findViewById(R.id.syncOtherCB).isClickable());
        param(collection, "Flag width", "2");
        param(collection, "Distance between gates A and B", "60");
        Screens.click(collection, R.id.btn_finish);
        experiment = run(experiment, "dv1", 1);
        assertEquals((GATE_B - GATE_A) / (reach(GATE_B) - reach(GATE_A)), column("vAB1").getLast().getValue(), 1e-3);
        assertEquals(speedAt(GATE_B) - speedAt(GATE_A), column("dv1").getLast().getValue(), 1e-3);

        // titration: drops and volume at 25 drops a millilitre
        type = wizard(experiment, R.id.rd_titration, R.id.rd_independence);
        quantities = next(type, GDMPhyAndBlockTpActivity.class);
        Screens.click(quantities, R.id.cb_drops);
        Screens.click(quantities, R.id.cb_volume);
        Screens.click(quantities, R.id.btn_next_step);
        collection = next(quantities, GDMCollectionConfigureActivity.class);
        param(collection, "Drops per mL", "25");
        Screens.click(collection, R.id.btn_finish);
        run(experiment, "Vd1", 3);
        DataTable drops = column("nd1"), volume = column("Vd1");
        assertTrue(drops.getCount() >= 3);
        for (int n = 1; n <= drops.getCount(); n++) {
            assertEquals(n, drops.getDataByIndex(n - 1).getValue(), 0);
            assertEquals(n / 25.0, volume.getDataByIndex(n - 1).getValue(), 1e-9);
        }
    }

    /** The wizard from the experiment's GDM button: experiment type and measurement, then next. */
    private static Activity wizard(NewExperimentActivity experiment, int experimentType, int measurement) {
        Screens.click(experiment, R.id.gdmSetBut);
        Activity type = next(experiment, GDMTypeAndMeasureActivity.class);
        Screens.click(type, experimentType);
        Screens.click(type, measurement);
        Screens.click(type, R.id.btn_next_step);
        return type;
    }

    /** Types a parameter into its row of the collection page. */
    private static void param(Activity collection, String caption, String value) {
        ViewGroup rows = collection.findViewById(R.id.addLayout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((TextView) row.findViewById(R.id.gdmTV)).getText().toString().startsWith(caption + "[")) {
                type(row.findViewById(R.id.gdmET), value);
                return;
            }
        }
        throw new AssertionError("no parameter " + caption);
    }

    private static void pickSensor(Activity sensors, int side, int channel) {
        Screens.click(sensors, side);
        pick((ListView) shownDialog().findViewById(R.id.sensorListView), channel - 1);
    }

    /** A run of the table view until a column holds {@code count} values, then back to the experiment. */
    private static NewExperimentActivity run(NewExperimentActivity experiment, String last, int count) {
        Screens.click(experiment, R.id.tableView);
        TriEiLabTableActivity table = next(experiment, TriEiLabTableActivity.class);
        Screens.click(table, R.id.button_start);
        assertTrue(last, idleUntil(() -> column(last).getCount() >= count, 10000));
        idleUntil(() -> false, 300);
        Screens.click(table, R.id.button_pause);
        Screens.click(table, R.id.homeBut);
        return next(table, NewExperimentActivity.class);
    }

    private static DataTable column(String name) {
        return BaseActivity.columnsDataMap.get(name);
    }
}
