/*
 * Builders for workbook and variable objects used by the variable tests. A formula variable and a
 * constant are filled field by field as the editors fill them. A workbook round trip saves to a
 * fresh temporary directory, reads the file back into a new WorkBookInfo and then removes both.
 */
package com.zenmevex.testutil;

import com.zenmevex.data.entity.ConstValue;
import com.zenmevex.data.entity.VarFormulaInfo;
import com.zenmevex.data.entity.WorkBookInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The workbook file, and variables as the variable editors make them. */
public final class Experiment {

    private Experiment() {
    }

    /** Saves the workbook with its samples (as NewExperimentActivity does) and opens the file again (as HomeActivity does). */
    public static WorkBookInfo reopen(WorkBookInfo workBook) throws IOException {
        File dir = Files.createTempDirectory("workbook").toFile();
        File file = new File(dir, "run.xml");
        // Saved under the base name "run"; the open below reads run.xml from the same directory,
        // so the save is expected to add the .xml extension.
        workBook.saveWorkbookToFile(dir.getPath(), "run", true);
        WorkBookInfo opened = workBook.openWorkbookFromFile(file.getPath(), true);
        // The results of both deletes are ignored, and the directory goes only if the save left
        // nothing else in it.
        file.delete();
        dir.delete();
        return opened;
    }

    /** A formula variable as AddFormulaActivity makes it. */
    public static VarFormulaInfo formula(String varName, String name, String unit, String formula) {
        VarFormulaInfo var = new VarFormulaInfo();
        var.setType(0);
        var.setVarName(varName);
        var.setName(name);
        var.setUnit(unit);
        var.setShowFormula(formula);
        return var;
    }

    /** A constant as AddFormulaActivity makes it. */
    public static ConstValue constant(String name, double value) {
        ConstValue constant = new ConstValue();
        constant.setType(3);
        constant.setConstName(name);
        constant.setConstValue(value);
        return constant;
    }
}
