package com.zenmevex.gdm.manager;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zenmevex.data.entity.WorkBookInfo;
import com.zenmevex.device.protocol.CBSensorInfo;
import com.zenmevex.entity.UVar;
import com.zenmevex.gdm.entity.GDMCalcRecord;
import com.zenmevex.gdm.entity.GDMParam;
import com.zenmevex.gdm.entity.GDMResultRec;
import com.zenmevex.gdm.entity.GDMSync;
import com.zenmevex.gdm.entity.LightVarNameEx;
import com.zenmevex.testutil.Screens;
import com.zenmevex.view.activity.BaseActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Photogates: the manager set up as the GDM wizard does (type and mode, gates A and B, quantities and
 * flag, parameters), fed the rising and falling edges of the gates as TriEiLabActivity.addCBData feeds
 * them. Times are in µs, lengths in cm.
 */
@RunWith(RobolectricTestRunner.class)
public class GDMManagerTest {

    private static final int PHOTOGATE = 97;
    private static final int FLAG_WIDTH = 1;
    private static final int GATE_DISTANCE = 12;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void connectTwoPhotogates() {
        Screens.freshProcess();
        BaseActivity.uvar = new UVar(context);
        for (int channel : new int[]{2, 5}) {
            CBSensorInfo gate = new CBSensorInfo();
            gate.setId(PHOTOGATE);
            BaseActivity.channelSensors.put(channel, gate);
        }
    }

    @Test
    public void independentGateGivesSpeedAndBlockedTimeOfTheFlag() {
        GDMManager manager = linearIndependent("Speed", "BlockedTime");
        setParam(manager, FLAG_WIDTH, 2);
        // blocked when the run starts, the gate's first edge falls: no passage is measured from it
        assertEquals(Collections.emptyList(), edge(manager, 5, 500000, false));
        // the second gate (channel 5) is blocked for 20 ms by a 2 cm flag: 1 m/s at the middle of the passage
        assertEquals(Collections.emptyList(), edge(manager, 5, 1000000, true));
        assertEquals(Arrays.asList("tb2=20.0000@1020000", "vx2=1.0000@1010000"), edge(manager, 5, 1020000, false));
    }

    @Test
    public void gratingGivesKineticEnergyFromItsFirstTwoSlits() {
        GDMManager manager = new GDMManager(context);
        manager.setExprType(1);
        manager.setIsAtoB(false);
        chooseQuantities(manager, "A", "Grating", "KineticEnergy");
        setParam(manager, 3, 1);
        setParam(manager, 9, 200);
        // slits 1 cm apart reach the gate 10 ms after each other: 1 m/s, so 200 g carry 0.1 J, known
        // once the second slit has passed
        edge(manager, 2, 1000000, true);
        assertEquals(Collections.emptyList(), edge(manager, 2, 1005000, false));
        edge(manager, 2, 1010000, true);
        assertEquals(Arrays.asList("Ek1=0.1000@1005000"), edge(manager, 2, 1015000, false));
    }

    @Test
    public void gatesAToBGiveAverageSpeedAndSpeedDifference() {
        GDMManager manager = new GDMManager(context);
        manager.setExprType(1);
        manager.setIsAtoB(true);
        manager.setASocket(2);
        manager.setBSocket(5);
        chooseQuantities(manager, "AB", "I", "AverageSpeed", "SpeedDiff");
        setParam(manager, FLAG_WIDTH, 2);
        setParam(manager, GATE_DISTANCE, 60);
        // B blocked when the run starts gives nothing on its first, falling edge
        assertEquals(Collections.emptyList(), edge(manager, 5, 500000, false));
        // A blocked 20 ms (1 m/s), B reached 0.5 s later and blocked 10 ms (2 m/s): results on leaving B
        assertEquals(Collections.emptyList(), edge(manager, 2, 1000000, true));
        assertEquals(Collections.emptyList(), edge(manager, 2, 1020000, false));
        assertEquals(Collections.emptyList(), edge(manager, 5, 1500000, true));
        assertEquals(Arrays.asList("dv1=1.0000@1510000", "vAB1=1.2000@1510000"), edge(manager, 5, 1510000, false));
    }

    @Test
    public void savedAndOpenedExperimentKeepsItsCalculatorsAndParameters() throws Exception {
        GDMManager manager = linearIndependent("Speed", "BlockedTime");
        setParam(manager, FLAG_WIDTH, 2);
        WorkBookInfo workBook = new WorkBookInfo(context);
        workBook.setGdmManager(manager);
        File dir = folder.newFolder();
        workBook.saveWorkbookToFile(dir.getPath(), "gates", true);

        GDMManager opened = workBook.openWorkbookFromFile(new File(dir, "gates.xml").getPath(), true).getGdmManager();
        edge(opened, 5, 1000000, true);
        assertEquals(Arrays.asList("tb2=20.0000@1020000", "vx2=1.0000@1010000"), edge(opened, 5, 1020000, false));
    }

    @Test
    public void syncedQuantitiesShareOneTime() {
        // all quantities of a gate at the time of the chosen one (the speed)
        GDMManager manager = linearIndependent("BlockedTime", "Speed");
        setParam(manager, FLAG_WIDTH, 2);
        manager.setSyncAllTime(true);
        for (GDMSync sync : manager.getGDMSyncList()) {
            if (sync.getName().equals(calculatorCaption(manager, "vx"))) {
                manager.setSyncAllTimeIndex(sync.getID());
            }
        }
        edge(manager, 2, 1000000, true);
        assertEquals(Arrays.asList("tb1=20.0000@1010000", "vx1=1.0000@1010000"), edge(manager, 2, 1020000, false));

        // the same quantity of every gate at the time the last gate gave it
        manager = linearIndependent("Speed");
        setParam(manager, FLAG_WIDTH, 2);
        manager.setSyncSomePhotoGate(true);
        edge(manager, 2, 1000000, true);
        assertEquals(Arrays.asList("vx1=1.0000@1010000"), edge(manager, 2, 1020000, false));
        edge(manager, 5, 2000000, true);
        assertEquals(Arrays.asList("vx1=1.0000@2005000", "vx2=2.0000@2005000", "vx2=2.0000@2005000"),
                edge(manager, 5, 2010000, false));
    }

    /** Linear motion, independent gates, the I-shaped flag: the wizard's first three steps. */
    private GDMManager linearIndependent(String... quantities) {
        GDMManager manager = new GDMManager(context);
        manager.setExprType(1);
        manager.setIsAtoB(false);
        chooseQuantities(manager, "A", "I", quantities);
        return manager;
    }

    /** As GDMPhyAndBlockTpActivity.initGDMCalNameList: gates, then one calculator record per quantity. */
    private static void chooseQuantities(GDMManager manager, String measureType, String block, String... quantities) {
        manager.setNeedSensorID(PHOTOGATE);
        for (int i = 1; i <= 8; i++) {
            manager.setGDMSensor(i, BaseActivity.channelSensors.containsKey(i));
        }
        ArrayList<GDMCalcRecord> records = new ArrayList<GDMCalcRecord>();
        for (String quantity : quantities) {
            GDMCalcRecord record = new GDMCalcRecord();
            record.setMeasureType(measureType);
            record.setCalcType(quantity);
            record.setBlockType(quantity.equals("BlockedTime") ? "Normal" : block);
            records.add(record);
        }
        manager.setBlockType(block);
        manager.setExprCalcTypeList(records);
    }

    /** As GDMCollectionConfigureActivity.finishMethod stores an edited parameter. */
    private static void setParam(GDMManager manager, int id, double value) {
        for (int i = 0; i < manager.getParamCount(); i++) {
            GDMParam param = manager.getParams(i);
            if (param.getID() == id) {
                param.setValue(value);
                manager.setParams(i, param);
            }
        }
    }

    private static String calculatorCaption(GDMManager manager, String varNamePrefix) {
        for (LightVarNameEx var : manager.getCalcVarNameList()) {
            if (var.getVarName().startsWith(varNamePrefix)) {
                return var.getName();
            }
        }
        return null;
    }

    /**
     * One edge of the gate on {@code channel}, handed on as TriEiLabActivity.addCBData does; returns the
     * results as "column=value@time", sorted.
     */
    private static List<String> edge(GDMManager manager, int channel, double micros, boolean rising) {
        manager.mapRealValue(channel, micros, rising);
        if (manager.getSyncAllTime()) {
            manager.syncTime(channel);
        }
        if (manager.getSyncSomePhotoGate()) {
            manager.syncOtherPhotogate();
        }
        List<String> results = new ArrayList<String>();
        for (GDMResultRec result : manager.getResultValue()) {
            for (LightVarNameEx var : manager.getCalcVarNameList()) {
                if (var.getSocket() == result.getSocket()) {
                    results.add(String.format(Locale.ROOT, "%s=%.4f@%.0f", var.getVarName(), result.getValue(), result.getTime()));
                    break;
                }
            }
        }
        Collections.sort(results);
        return results;
    }
}
