/*
 * Shows the portfolio home screen: a pie chart of each ticker's current market value, plus two
 * totals, current value and amount invested, with the value coloured green or red against the
 * invested amount. Each onStart lists the distinct tickers and then runs CalculaAFatiaDeCadaAcao,
 * whose onPostExecute draws the chart and starts ConsultaAtivoMain, so the two background tasks
 * run in that order. ConsultaAtivoMain also writes today's total into the evolution table. The
 * buttons only start other activities or open web pages, and ads load only while the static
 * publicar flag is true. Rounding to cents goes through arredondar, which PrecoMedioActivity
 * reuses.
 */
package net.cyviro.wilmar.carteirab3.activitys;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.cyviro.wilmar.carteirab3.R;
import net.cyviro.wilmar.carteirab3.helper.DbHelper;

public class MainActivity extends AppCompatActivity  {
    /**
     * readableDatabase serves the background queries, readableDatabase2 serves only the ticker
     * list built in onStart, and writableDatabase takes the daily-value update in
     * ConsultaAtivoMain.
     */
    private SQLiteDatabase readableDatabase, readableDatabase2, writableDatabase;
    DbHelper dbHelper, dbHelper2;
    TextView tvResposta, tvInvestimentoInicial;
    /**
     * Holds the distinct tickers from the latest onStart; CalculaAFatiaDeCadaAcao reads its length
     * and entries on its background thread to build one slice per entry.
     */
    String[] listaRetornada;
    Double valorPatrimonial, investimentoInicial;
    ArrayList<PieEntry> yValues;
    ArrayList<Integer> colors;
    Button info;
    PieDataSet dataSet;
    PieChart pieChart;
    AdView adView;
    /**
     * The flag is static so PrecoMedioActivity reads the same switch; when it is false, neither
     * activity touches its AdView.
     */
    public static boolean publicar = true;
    public static String idBanner = "ca-app-pub-0000000000000000/0000000000";

    /**
     * One instance is reused by every ConsultaAtivoMain run, and each run overwrites its single
     * valorDiario key before the update.
     */
    ContentValues contentValues;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        TextView tvVersaoDoApp = findViewById(R.id.tvVersaoDoApp);
        tvVersaoDoApp.setText("V " + versaoDoApp());
        dbHelper = new DbHelper(getApplicationContext());
        writableDatabase = dbHelper.getWritableDatabase();
        contentValues = new ContentValues();
        if (publicar == true) {
            adView = findViewById(R.id.adView);
            // The initialization listener body is empty, and the banner request below is sent
            // right away without waiting for it.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        // Slices take colours from this list in entry order, and the chart cycles back to the
        // start once there are more slices than colours, so the repeated template arrays only
        // lengthen the run before colours repeat.
        colors = new ArrayList<Integer>();

        for (int c : ColorTemplate.JOYFUL_COLORS){colors.add(c);}
        for (int c : ColorTemplate.COLORFUL_COLORS){colors.add(c);}
        for (int c : ColorTemplate.MATERIAL_COLORS){colors.add(c);}
        for (int c : ColorTemplate.JOYFUL_COLORS){colors.add(c);}
        for (int c : ColorTemplate.COLORFUL_COLORS){colors.add(c);}
        for (int c : ColorTemplate.JOYFUL_COLORS){colors.add(c);}
        for (int c : ColorTemplate.COLORFUL_COLORS){colors.add(c);}
        for (int c : ColorTemplate.MATERIAL_COLORS){colors.add(c);}
        for (int c : ColorTemplate.JOYFUL_COLORS){colors.add(c);}
        for (int c : ColorTemplate.MATERIAL_COLORS){colors.add(c);}
        for (int c : ColorTemplate.COLORFUL_COLORS){colors.add(c);}
        for (int c : ColorTemplate.JOYFUL_COLORS){colors.add(c);}
        for (int c : ColorTemplate.COLORFUL_COLORS){colors.add(c);}
        for (int c : ColorTemplate.MATERIAL_COLORS){colors.add(c);}
        for (int c : ColorTemplate.PASTEL_COLORS){colors.add(c);}
        for (int c : ColorTemplate.VORDIPLOM_COLORS){colors.add(c);}
        for (int c : ColorTemplate.MATERIAL_COLORS){colors.add(c);}
        for (int c : ColorTemplate.LIBERTY_COLORS){colors.add(c);}


        dbHelper = new DbHelper(getApplicationContext());
        readableDatabase = dbHelper.getReadableDatabase();// Modo somente leitura
        dbHelper2 = new DbHelper(getApplicationContext());
        readableDatabase2 = dbHelper.getReadableDatabase();
        Button btPrecoMedio = findViewById(R.id.btActivityPrecoM);
        Button btDesempenho = findViewById(R.id.btDesempenhoCarteira);
        Button btNoticias = findViewById(R.id.btNoticias);
        // ConsultaAtivoMain adds its totals into its own fields of the same names, so a task still
        // running from an earlier start cannot mix with another's.
        valorPatrimonial = 0.0;
        investimentoInicial = 0.0;
        tvInvestimentoInicial = findViewById(R.id.tvValorInicialInvestido);
        Button btCadastrarAtivo = findViewById(R.id.btCadastrarAtivo);
        Button btListar = findViewById(R.id.btActivityListar);
        Button btInfo = findViewById(R.id.btInfo);
        tvResposta = findViewById(R.id.tvResposta);

        // None of the click handlers below touches the database or the chart; each only launches
        // another screen or a web page.
        btCadastrarAtivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent cadastrarAtivo = new Intent(MainActivity.this, CadastraAtivoActivity.class);
                startActivity(cadastrarAtivo);
            }
        });

        btListar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent listarAtivos = new Intent(getApplicationContext(), ListarActivity.class);
                startActivity(listarAtivos);
            }
        });

        btPrecoMedio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent precoMedioActivity = new Intent(MainActivity.this, PrecoMedioActivity.class);
                startActivity(precoMedioActivity);
            }
        });

        btInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_VIEW with an https URI lets the system pick the app that handles the
                // link, such as a store app or a browser.
                Intent playStore = new Intent(Intent.ACTION_VIEW);
                playStore.setData(Uri.parse("https://play.google.com/store/apps/details?id=net.example.carteirab3pro"));
                startActivity(playStore);
            }
        });

        btDesempenho.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(),EvolucaodacarteiraActivity.class));
            }
        });

        btNoticias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent paginaCanalYoutube = new Intent(Intent.ACTION_VIEW);
                paginaCanalYoutube.setData(Uri.parse("https://www.youtube.com/c/CanalExemplo/videos"));
                startActivity(paginaCanalYoutube);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The new list must exist before the task is created at the line below, because the task's
        // field initializer captures whatever list this field holds at that moment.
        yValues = new ArrayList<PieEntry>();
        // This must run before the task starts, because doInBackground sizes its loop from
        // listaRetornada.
        listaRetornada = preenchePizzaProvisoria(getApplicationContext(), readableDatabase2);

        new CalculaAFatiaDeCadaAcao().execute();
    }

    /**
     * Reads versionName from the package manager for this app's own package; flag 0 requests no
     * extra package details.
     */
    public String versaoDoApp(){

        PackageInfo pinfo = null;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = pinfo.versionName;

        return versionName;
    }

    // Retorna os ativos cadastrados, usados como fatias do gráfico de pizza
    public static String[] preenchePizzaProvisoria(Context context, SQLiteDatabase db){
        /*
          Lista os ativos do banco de dados sem repetições
          ex. ABEV3 - WEGE3 - ABCB4
         */

        int indice = 0;
        // The same DISTINCT query runs twice: the first cursor only counts rows to size the array,
        // and the second fills it in query order. An empty table yields a zero-length array, which
        // leaves the chart with no slices.
        String sql = "SELECT DISTINCT ativo FROM " + DbHelper.TABELA_ATIVOS + "; ";
        Cursor q = db.rawQuery(sql, null);// passando cursor com consulta ao banco de dados
        Cursor q1 = db.rawQuery(sql, null);// segundo cursor usado apenas para contar os registros
        while (q1.moveToNext()) {// enquanto possui um próximo na lista, executa o bloco a seguir
            indice++;// aqui conta a quantidade de itens no banco de dados para poder alocar o tamanho da lista
        }
        String[] lista = new String[indice];// inicia o array com o valor correspondente a indice
        indice = 0;
        while (q.moveToNext()) {
            String ss = q.getString(q
                    .getColumnIndex("ativo"));// recebe os valores do banco de dados e joga na variavel
            lista[indice] = ss;
            indice++;
        }
        q.moveToFirst();
        for (int i = 0; i < indice; i++){

        }
        q.close();
        q1.close();
        return lista;
    }

    /**
     * Totals the cotas column over every row whose ticker matches, e.g. rows ABEV3 100 and ABEV3
     * 50 give 150. The first pass counts exact, case-sensitive matches, and only if one exists
     * does the second pass sum, comparing trimmed values. With no exact match it returns 1, so the
     * caller's slice becomes one share's price.
     */
    public int numeroDeCotasTotal(String acaoMaisCotas){
        String sql = "SELECT * FROM " + DbHelper.TABELA_ATIVOS + "; ";
        Cursor q = readableDatabase.rawQuery(sql, null);// passando cursor com consulta ao banco de dados
        Cursor q1 = readableDatabase.rawQuery(sql, null);

        int indice = 0;

        while (q.moveToNext()) {
            String ativoDoBanco = q.getString(q
                    .getColumnIndex("ativo"));
            if (ativoDoBanco.equals(acaoMaisCotas)){
                indice++;
            }
        }
        q.close();
        if (indice > 0) {

            int numeroCotasTotal = 0;

            while (q1.moveToNext()) {
                String ativoDoBanco = q1.getString(q1
                        .getColumnIndex("ativo"));

                if (acaoMaisCotas.trim().equals(ativoDoBanco.trim())) {

                    numeroCotasTotal += q1.getInt(q1.getColumnIndex("cotas"));
                }
            }
            q1.close();

            return numeroCotasTotal;
        } else {
            q1.close();
            return 1;
        }
    }

    //Metodo arredondar
    public static double arredondar(Double d) {
        // new BigDecimal(double) keeps the double's exact binary value, so HALF_EVEN rounding
        // applies to that value: 2.675 is stored just below 2.675 and becomes 2.67. NaN or
        // infinite input makes the constructor throw NumberFormatException.
        return (new BigDecimal(d)).setScale(2, RoundingMode.HALF_EVEN).doubleValue();
    }


    /**
     * Builds one pie entry per distinct ticker off the main thread, then fills and styles the
     * chart on the main thread and chains ConsultaAtivoMain.
     */
    class CalculaAFatiaDeCadaAcao extends AsyncTask<Void, Void, Void> {
        // The list made by the onStart that started this task, so a later start's new list gets
        // no entries from this one.
        ArrayList<PieEntry> yValues = MainActivity.this.yValues;

        @Override
        protected Void doInBackground(Void... voids) {
            String sql = "SELECT * FROM " + DbHelper.TABELA_ATIVOS + "; ";
            Cursor q = readableDatabase.rawQuery(sql, null);// passando cursor com consulta ao banco de dados
            String ativoDoBanco;
            System.out.println("tamanho da listaRetornada "+listaRetornada.length);

            // For each ticker, the inner loop scans every row and keeps the precoAtual of the last
            // matching row, so rows of one ticker with different prices resolve to whichever comes
            // last. A ticker with no match keeps 0.0.
            for (int i = 0; i < listaRetornada.length; i++) {
                Double precoAtual = 0.0;

                while (q.moveToNext()) {
                    ativoDoBanco = q.getString(q.getColumnIndex("ativo"));
                    if (ativoDoBanco.equals(listaRetornada[i])) {
                        precoAtual = q.getDouble(q.getColumnIndex("precoAtual"));
                    }
                }
                // Rewinding to before the first row lets the next ticker read every row again.
                q.moveToPosition(-1);
                // Going through the decimal string turns the Double into the nearest float, since
                // PieEntry takes float values.
                float dubleParaFloatPrecoAtual = Float.valueOf(String.valueOf(precoAtual));
                // The slice value is price times total shares, e.g. 12.50 × 150 = 1875.0;
                // numeroDeCotasTotal runs two more full-table queries for each ticker.
                yValues.add(new PieEntry(dubleParaFloatPrecoAtual * numeroDeCotasTotal(listaRetornada[i]),listaRetornada[i]));
                Log.i("ativoDoBanco ", "ativo " + listaRetornada[i] + " Valor Aqui -> " + precoAtual + " indice " + i);
            }
            q.close();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The view lookup and all chart changes happen here because onPostExecute runs on the
            // main thread, where views may be changed.
            pieChart = findViewById(R.id.pcPieChart);
            // With percent values on, each slice label shows its share of the summed slice values
            // rather than the amount.
            pieChart.setUsePercentValues(true);
            pieChart.setBackgroundResource(R.color.preta);
            // configure pie chart
            Legend l = pieChart.getLegend();
            l.setForm(Legend.LegendForm.CIRCLE);
            l.setTextSize(12);
            l.setTextColor(Color.WHITE);
            l.setFormSize(20);
            l.setFormToTextSpace(2);
            l.setWordWrapEnabled(true);

            pieChart.getDescription().setEnabled(false);
            pieChart.setExtraOffsets(5, 10, 5, 5);

            pieChart.setDragDecelerationFrictionCoef(0.95f);

            pieChart.setDrawHoleEnabled(true);
            pieChart.setHoleColor(Color.BLACK);

            pieChart.setTransparentCircleRadius(61f);

            pieChart.animateY(5000);

            // yValues here is the task's own captured list, which doInBackground has finished
            // filling before this method runs.
            dataSet = new PieDataSet(yValues, "Ativos");

            dataSet.setSliceSpace(3f);
            dataSet.setSelectionShift(5f);

            // add a lot of colors
            dataSet.setColors(colors);

            PieData data = new PieData(dataSet);
            data.setValueTextSize(10f);
            data.setValueTextColor(Color.YELLOW);

            pieChart.setData(data);
            pieChart.setVisibility(View.VISIBLE);

            // Starting the totals task here keeps it strictly after the chart data has been set.
            new ConsultaAtivoMain().execute();
        }
    }

    /**
     * Sums the whole table into current value and invested amount, stores the day's value, and
     * shows both totals.
     */
    class ConsultaAtivoMain extends AsyncTask<Void,Void,String>{
        // This run's own totals, so a reset by an earlier run's onPostExecute cannot reach them.
        Double valorPatrimonial = 0.0, investimentoInicial = 0.0;

        @Override
        protected String doInBackground(Void... voids) {
            String sql = "SELECT * FROM " + DbHelper.TABELA_ATIVOS + "; ";
            Cursor q = readableDatabase.rawQuery(sql, null);// passando cursor com consulta ao banco de dados
            Double precoCompra, precoAtual;
            int numeroCotas;

            while (q.moveToNext()) {
                precoCompra = q.getDouble(q.getColumnIndex("precoCompra"));
                numeroCotas = q.getInt(q.getColumnIndex("cotas"));
                precoAtual = q.getDouble(q.getColumnIndex("precoAtual"));

                // Each row is rounded to cents before it is added, e.g. 33 × 10.333 = 340.989 adds
                // 340.99, so the totals are sums of rounded row amounts.
                valorPatrimonial = valorPatrimonial + arredondar(precoAtual*numeroCotas);
                investimentoInicial = investimentoInicial + arredondar(precoCompra*numeroCotas);

            }

            Log.i("valorPatrimonial", "Aqui -> " + valorPatrimonial);



            String dataAtual;
            // The string must match the dataDia format stored in the evolution table. The update
            // changes only rows whose dataDia equals today's string, and when there is none,
            // nothing is written.
            SimpleDateFormat data = new SimpleDateFormat("dd-MM-yyyy");
            dataAtual = data.format(new Date());
            System.out.println("Data atual "+ dataAtual);

            contentValues.put("valorDiario", arredondar(valorPatrimonial));

            writableDatabase.update(DbHelper.TABELA_EVOLUCAO, contentValues, "dataDia=?", new String[]{dataAtual});

            int contador =0;
            if (q.getCount()>-1){
                while (q.moveToNext()) {
                    String dataDia = q.getString(q.getColumnIndex("dataDia"));
                    Double valorDiario = q.getDouble(q.getColumnIndex("valorDiario"));
                    System.out.println("Data " + dataDia + " valorDia " + valorDiario + " contador " + contador);
                    contador++;
                }
                System.out.println("Data contador -> " +contador);
            }
            q.close();


            return valorPatrimonial.toString();
        }

        @Override
        protected void onPostExecute(String numero) {
            super.onPostExecute(numero);

            // The total is rounded again and compared with the unrounded invested total: equal or
            // higher shows green, and lower shows red.
            numero = String.valueOf(arredondar(Double.valueOf(numero)));
            if (Double.valueOf(numero)>=investimentoInicial)
            {
                tvResposta.setText("R$ "+numero);
                tvResposta.setBackgroundResource(R.color.verde);
            }
            else {
                tvResposta.setText("R$ "+numero);
                tvResposta.setBackgroundResource(R.color.vermelho);
            }
            // The invested total is shown through arredondar, so it reads to cents like the
            // current value.
            tvInvestimentoInicial.setText("R$ "+ arredondar(investimentoInicial));
            // This run's own totals are cleared once shown; each start's run begins at 0.0.
            valorPatrimonial=0.0;
            investimentoInicial=0.0;

        }
    }
}
