package com.zalvedex.rd.form.sweeps.summersweeps;

import com.zalvedex.rd.form.sweeps.ipadsweeps.WinIpadForm;

/** The summer sweeps entry form: the same fields as the iPad sweeps one. */
public class SummerSweepForm extends WinIpadForm {
}
