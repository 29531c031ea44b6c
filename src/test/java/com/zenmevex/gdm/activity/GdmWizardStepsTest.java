package com.zenmevex.gdm.activity;

import static com.zenmevex.testutil.Screens.click;
import static com.zenmevex.testutil.Screens.opened;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.zenmevex.R;
import com.zenmevex.testutil.Screens;
import com.zenmevex.view.activity.NewExperimentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The photogate wizard, from the GDM button of a new experiment, for each experiment type and
 * measurement: type, (sensors A and B,) quantities, collection, and the back steps to the type again.
 */
@RunWith(RobolectricTestRunner.class)
public class GdmWizardStepsTest {

    @After
    public void leave() {
        Screens.closeOpened();
    }

    @Test
    public void eachStepOpensTheNextAndBack() {
        Screens.freshProcess();
        NewExperimentActivity experiment = Robolectric.buildActivity(NewExperimentActivity.class).setup().get();
        // photogates on channels 1 and 2 (A and B), a drop counter on 3 for titration
        Screens.plug(experiment, 1, 97);
        Screens.plug(experiment, 2, 97);
        Screens.plug(experiment, 3, 96);
        click(experiment, R.id.gdmSetBut);
        Activity type = opened(experiment, GDMTypeAndMeasureActivity.class);

        // experiment type, measurement, and one quantity of the quantities page it leads to
        int[][] choices = {
                {R.id.rd_line, R.id.rd_independence, R.id.cb_lightblock_time},
                {R.id.rd_line, R.id.rd_ab, R.id.cb_time_difference},
                {R.id.rd_simple_pendulum, R.id.rd_independence, R.id.cb_frequency},
                {R.id.rd_simple_pendulum, R.id.rd_ab, R.id.cb_time_difference},
                {R.id.rd_circle, R.id.rd_independence, R.id.cb_lightblock_time},
                {R.id.rd_titration, R.id.rd_independence, R.id.cb_drops},
        };
        for (int[] choice : choices) {
            click(type, choice[0]);
            click(type, choice[1]);
            click(type, R.id.btn_next_step);
            if (choice[1] == R.id.rd_ab) {
                Activity sensors = opened(type, GDMABSensorActivity.class);
                pickSensor(sensors, R.id.aSensorTV, 0);
                pickSensor(sensors, R.id.bSensorTV, 1);
                click(sensors, R.id.btn_configure);
                shadowOf(type).receiveResult(new Intent(type, GDMABSensorActivity.class),
                        shadowOf(sensors).getResultCode(), shadowOf(sensors).getResultIntent());
            }
            Activity quantities = opened(type, GDMPhyAndBlockTpActivity.class);
            click(quantities, choice[2]);
            click(quantities, R.id.btn_next_step);
            Activity collection = opened(quantities, GDMCollectionConfigureActivity.class);
            click(collection, R.id.btn_back_step);
            quantities = opened(collection, GDMPhyAndBlockTpActivity.class);
            click(quantities, R.id.btn_back_step);
            type = opened(quantities, GDMTypeAndMeasureActivity.class);
        }
    }

    private static void pickSensor(Activity sensors, int side, int position) {
        click(sensors, side);
        Dialog list = ShadowDialog.getLatestDialog();
        ListView items = list.findViewById(R.id.sensorListView);
        items.performItemClick(items.getChildAt(position), position, position);
    }
}
