/*
 * Reads every row of the evolution table and plots two lines, the portfolio's daily value change
 * and the ibov change. Each row with an id above 1 becomes one point for each line. The x value is
 * the row id and the y value is (current - previous) / current, where previous is the row before
 * it in cursor order. For example, a previous valorDiario of 100 and a current one of 110 gives
 * (110 - 100) / 110 ≈ 0.0909. The cursor and database are closed before the chart is configured
 * and animated.
 */
package net.cyviro.wilmar.carteirab3.activitys;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

import net.cyviro.wilmar.carteirab3.R;
import net.cyviro.wilmar.carteirab3.helper.DbHelper;

public class EvolucaodacarteiraActivity extends AppCompatActivity {
    /**
     * Chart view holding both data sets, found in onCreate.
     */
    LineChart mChart;
    DbHelper db;

    /**
     * Opened in onCreate and released by db.close() once the rows have been read.
     */
    private SQLiteDatabase database;

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evolucaodacarteira);


        if (MainActivity.publicar) {
            adView = findViewById(R.id.adView);

            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }



        db = new DbHelper(getApplicationContext());
        database = db.getReadableDatabase();

        mChart = findViewById(R.id.lcLineChartMultiple);

        // The query has no ORDER BY, so "previous" means the previous row in the order SQLite
        // returns, not a lookup by date.
        String sqlConsultaId = "SELECT * FROM " + db.TABELA_EVOLUCAO + "; ";
        Cursor cursorConsultaTabela = database.rawQuery(sqlConsultaId,null);



        ArrayList<Entry> ranking = new ArrayList<>();
        ArrayList<Entry> ibov = new ArrayList<>();

        //Coleta dos dados a ser submetido no gráfico

        double valorDiarioAnterior = 0;
        double ibovAnterior = 0;
        int cont = 0;
        // Each pass reads the current row's values first, because the code below moves the cursor
        // back and forth.
        while (cursorConsultaTabela.moveToNext()){

            // The rows must have the columns ibov, valorDiario, dataDia and id, which are looked
            // up by name on every read.
            double ibovAtual = cursorConsultaTabela.getDouble(cursorConsultaTabela.getColumnIndex("ibov"));

            double valorDiarioAtual = cursorConsultaTabela.getDouble(cursorConsultaTabela.getColumnIndex("valorDiario"));
            // These console prints only trace each row and have no effect on the chart.
            System.out.println("Data " + cursorConsultaTabela.getString(cursorConsultaTabela.getColumnIndex("dataDia")));
            System.out.println("Data id " + cursorConsultaTabela.getInt(cursorConsultaTabela.getColumnIndex("id"))
                    + ", valorDiario " + cursorConsultaTabela.getDouble(cursorConsultaTabela.getColumnIndex("valorDiario"))
                    + ", ibov " + cursorConsultaTabela.getDouble(cursorConsultaTabela.getColumnIndex("ibov")));

            // cont counts the rows already read, so a previous row exists only from the second
            // pass onward.
            if(cont > 0) {
                // The step back reads the previous row's values, and the moveToNext below returns
                // to the current row. Without it the loop would revisit the same rows and never
                // end.
                cursorConsultaTabela.moveToPrevious();
                ibovAnterior = cursorConsultaTabela.getDouble(cursorConsultaTabela.getColumnIndex("ibov"));
                valorDiarioAnterior = cursorConsultaTabela.getDouble(cursorConsultaTabela.getColumnIndex("valorDiario"));
                System.out.println("Data anterior " + cursorConsultaTabela.getString(cursorConsultaTabela.getColumnIndex("dataDia")));
                System.out.println("Data anterior id " + cursorConsultaTabela.getInt(cursorConsultaTabela.getColumnIndex("id"))
                        + ", valorDiario " + cursorConsultaTabela.getDouble(cursorConsultaTabela.getColumnIndex("valorDiario"))
                        + ", ibov " + cursorConsultaTabela.getDouble(cursorConsultaTabela.getColumnIndex("ibov")));
                cursorConsultaTabela.moveToNext();
            }else if (cursorConsultaTabela.getCount() < 2) {
                // Shown when the table holds one row, which the chart skips. An empty table shows
                // no message and an empty chart.
                Toast.makeText(this, "Aguarde alguns dias... Ainda nada para mostrar", Toast.LENGTH_LONG).show();
            }

            // Rows with id 1 produce no point. If the first row read has a larger id, its previous
            // values are still 0, so both of its points are (x - 0) / x = 1.
            if(cursorConsultaTabela.getInt(cursorConsultaTabela.getColumnIndex("id")) > 1) {

                // The values are cast to float before the arithmetic. A current value of 0 gives
                // NaN or Infinity under float division.
                ranking.add(new Entry(cursorConsultaTabela.getInt(cursorConsultaTabela.getColumnIndex("id")),
                        ((float) valorDiarioAtual - (float)valorDiarioAnterior)/(float)valorDiarioAtual));

                ibov.add(new Entry(cursorConsultaTabela.getInt(cursorConsultaTabela.getColumnIndex("id")),
                        ((float) ibovAtual - (float)ibovAnterior)/(float)ibovAtual));
            }
            cont++;
        }
        // Both lists are fully built at this point, so the chart setup below works only on
        // in-memory data.
        cursorConsultaTabela.close();
        db.close();

        //Configuração RANKING
        LineDataSet set1 = new LineDataSet(ranking, "Evolução da carteira %");
        set1.setColor(Color.WHITE);
        set1.setDrawCircles(false);
        set1.setLineWidth(2f);
        set1.setValueTextColor(Color.WHITE);
        Legend legend1 = new Legend();
        legend1.setTextColor(Color.YELLOW);
        legend1.setTextSize(40);

        //Configuração IBOV
        LineDataSet set2 = new LineDataSet(ibov, "Ibov %");
        set2.setColor(Color.BLUE);
        set2.setDrawCircles(false);
        set2.setLineWidth(2f);
        set2.setValueTextColor(Color.WHITE);
        Legend legend2 = new Legend();
        legend2.setTextColor(Color.BLUE);
        legend2.setTextSize(40);

        // create a data object with the data sets
        LineData data = new LineData(set1 ,set2);


        //---------------------------Configuração do Gráfico----------- //
        mChart.setData(data);
        // All axis labels and the chart's own legend are drawn in yellow.
        mChart.getAxisLeft().setTextColor(Color.YELLOW);
        mChart.getAxisRight().setTextColor(Color.YELLOW);
        mChart.getXAxis().setTextColor(Color.YELLOW);
        mChart.getLegend().setTextColor(Color.YELLOW);
        // This value text size applies to both datasets in the chart's data.
        mChart.getLineData().setValueTextSize(12);




        // Draws the lines left to right over 1000 ms.
        mChart.animateX(1000);

    }

    private void setData(int count, int range) {

        ArrayList<Entry> values1 = new ArrayList<>();

        for (int i = 0; i < count; i++) {

            float val = (float) (Math.random() * range) + 250;
            values1.add(new Entry(i, val));
        }

        ArrayList<Entry> values2 = new ArrayList<>();

        for (int i = 0; i < count; i++) {

            float val = (float) (Math.random() * range) + 150;
            values2.add(new Entry(i, val));
        }

        ArrayList<Entry> values3 = new ArrayList<>();

        for (int i = 0; i < count; i++) {

            float val = (float) (Math.random() * range) + 50;
            values3.add(new Entry(i, val));
        }

        LineDataSet set1, set2, set3;

        // create a dataset and give it a type
        set1 = new LineDataSet(values1, "Data set 1");
        set1.setColor(Color.RED);
        set1.setDrawCircles(false);
        set1.setLineWidth(2f);

        set2 = new LineDataSet(values2, "Data set 2");
        set2.setColor(Color.BLUE);
        set2.setDrawCircles(false);
        set2.setLineWidth(2f);

        set3 = new LineDataSet(values3, "Data set 3");
        set3.setColor(Color.BLACK);
        set3.setDrawCircles(false);
        set3.setLineWidth(2f);

        // create a data object with the data sets
        LineData data = new LineData(set1, set2, set3);

        // set data
        mChart.setData(data);
    }
}
