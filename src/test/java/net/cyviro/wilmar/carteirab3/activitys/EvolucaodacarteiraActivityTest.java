/*
 * Checks the evolution chart built from three evolucao rows. Dataset 0 is the portfolio and
 * dataset 1 is IBOV, and each has one point for every day after the first.
 */
package net.cyviro.wilmar.carteirab3.activitys;

import static org.junit.Assert.assertEquals;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import java.util.List;

import net.cyviro.wilmar.carteirab3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EvolucaodacarteiraActivityTest {

    @Test
    public void chartsTheDayToDayChangeOfPortfolioAndIbov() {
        // Three days give two points. Each y is the change from the day before divided by the
        // later day's value: for the portfolio (1100 − 1000) / 1100 and then (990 − 1100) / 990,
        // and for IBOV (99000 − 100000) / 99000 and then (101000 − 99000) / 101000.
        Dados.evolucao(1000, "01-12-2026", 100000);
        Dados.evolucao(1100, "02-12-2026", 99000);
        Dados.evolucao(990, "03-12-2026", 101000);

        LineData dados = ((LineChart) Robolectric.buildActivity(EvolucaodacarteiraActivity.class).setup().get()
                .findViewById(R.id.lcLineChartMultiple)).getLineData();

        List<Entry> carteira = dados.getDataSetByIndex(0).getValues();
        List<Entry> ibov = dados.getDataSetByIndex(1).getValues();
        assertEquals(2, carteira.size());
        assertEquals(2, ibov.size());
        // x counts days from 1, so the first point sits on day 2.
        assertEquals(2f, carteira.get(0).getX(), 0);
        assertEquals(100f / 1100f, carteira.get(0).getY(), 1e-6);
        assertEquals(-1000f / 99000f, ibov.get(0).getY(), 1e-6);
        assertEquals(3f, carteira.get(1).getX(), 0);
        assertEquals(-110f / 990f, carteira.get(1).getY(), 1e-6);
        assertEquals(2000f / 101000f, ibov.get(1).getY(), 1e-6);
    }
}
