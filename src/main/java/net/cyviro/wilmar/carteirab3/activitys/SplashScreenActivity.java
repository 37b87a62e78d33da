/*
 * Shows a full-screen progress bar while it refreshes the stored current price of each listed
 * asset from the B3 daily-fluctuation API, then opens MainActivity once the first refresh ends.
 * onCreate opens the database handles and reads the ticker list, then starts a background loop
 * that launches a FazAConsultaWeb task. Each such task first launches a ConsultaIbov task, then
 * fetches every ticker in turn, takes closPric from the last entry of TradgFlr.scty.lstQtn and
 * writes it to the assets table. ConsultaIbov reads the IBOV index the same way and adds an
 * evolution row when the table is empty or its last row has another date. The outer fields le,
 * escreve, cv, vazio and rodandoAPrimeiraVez are shared by all three nested classes.
 */
package net.cyviro.wilmar.carteirab3.activitys;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.cyviro.wilmar.carteirab3.R;
import net.cyviro.wilmar.carteirab3.helper.DbHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash screen that pulls the latest closing price of each stored asset and the IBOV index before
 * opening MainActivity. Both quote tasks write through the same shared database handles.
 */
public class SplashScreenActivity extends AppCompatActivity {
    private SQLiteDatabase le;
    private SQLiteDatabase escreve;
    String[] listaDeAtivosReduzidos;
    ContentValues cv;
    DbHelper db;
    ProgressBar progressBar;
    /**
     * Read and cleared by the background loop, where a true value makes it re-read the asset list
     * and start another refresh; volatile lets that thread see a write made on another thread.
     */
    public static volatile boolean swipou;
    /**
     * Base address of the B3 quote API; the ticker is appended to it.
     */
    public static String urlCotacao = "https://cotacao.b3.com.br/mds/api/v1/DailyFluctuationHistory/";
    /**
     * Set when a quote history has a single entry; both tasks write it and FazAConsultaWeb clears
     * it after each ticker.
     */
    Boolean vazio;
    /**
     * Stays true until the first FazAConsultaWeb finishes: while true, tasks drive the progress
     * bar, and the first completion opens MainActivity. The loop in MinhaThredzinha declares its
     * own local copy and never reads this field.
     */
    boolean rodandoAPrimeiraVez = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // Reset on each creation so a value left in the static by an earlier instance does not
        // start an immediate second refresh.
        swipou = false;

        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        progressBar = findViewById(R.id.progressBarSplash);

        db = new DbHelper(getApplicationContext());
        cv = new ContentValues();
        // Both handles stay open for the activity's life: escreve serves the price updates and le
        // serves the evolution query.
        escreve = db.getWritableDatabase();
        le = db.getReadableDatabase();
        vazio = false;

        // This array sets the asset loop's bounds and its length is passed to the task as the
        // progress divisor.
        listaDeAtivosReduzidos = MainActivity.preenchePizzaProvisoria(getApplicationContext(), le);
        System.out.println("Tamanho da lista " + listaDeAtivosReduzidos.length);

        //Iniciar thread

        MinhaThredzinha segThread = new MinhaThredzinha();
        // The loop runs on a plain thread, so it never blocks the UI thread.
        new Thread(segThread).start();

    }

    /**
     * Loops forever without sleeping. The first pass starts one refresh, and any later pass where
     * the static swipou flag was set clears the flag, then starts another.
     */
    class MinhaThredzinha implements Runnable {

        @Override
        public void run() {
            boolean rodandoAPrimeiraVez = true;
            while (true) {
                if (rodandoAPrimeiraVez) {
                    new FazAConsultaWeb().execute(listaDeAtivosReduzidos.length);
                    rodandoAPrimeiraVez = false;
                    System.out.println("Atualizando...");
                }
                if (swipou) {
                    swipou = false;
                    // Re-read before the new task starts so the refresh covers the current
                    // tickers; a running task reads the array through this same field.
                    listaDeAtivosReduzidos = MainActivity.preenchePizzaProvisoria(getApplicationContext(), le);

                    new FazAConsultaWeb().execute(listaDeAtivosReduzidos.length);
                    System.out.println("Atualizando...Swipou");
                }
            }
        }
    }

    class FazAConsultaWeb extends AsyncTask<Integer, Integer, Void> {
        /**
         * Parse state lives in fields reused for every ticker, so ultimoValor carries over from
         * one ticker to the next when a request fails.
         */
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        StringBuffer buffer;
        String TradgFlr = null;
        String scty = null;
        String lstQtn = null;
        String ultimasInformacoes = "";
        int tamanho = 0;
        String ultimoValor = null;

        public FazAConsultaWeb() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the first refresh shows the bar; later swipe-triggered refreshes run without
            // it.
            if (rodandoAPrimeiraVez) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Void doInBackground(Integer... values) {
            // IBOV is fetched by its own task, and this method does not wait for it.
            new ConsultaIbov().execute();

            int init = values[0];
            for (int i = 0; i < listaDeAtivosReduzidos.length; i++) {
                if (rodandoAPrimeiraVez) {
                    // Maps the index to a 0..9 step: with 4 tickers, i = 0..3 gives 0, 2, 5, 7. A
                    // length of zero never enters the loop, so the division never sees zero.
                    int calc = (10 * i) / init;
                    publishProgress(calc);
                }
                try {
                    System.out.println("fazendo a consulta online " + i);

                    // The ticker is appended as is, e.g. PETR4 gives
                    // .../DailyFluctuationHistory/PETR4.
                    URL url = new URL(urlCotacao + listaDeAtivosReduzidos[i]);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    inputStream = urlConnection.getInputStream();
                    inputStreamReader = new InputStreamReader(inputStream);

                    BufferedReader reader = new BufferedReader(inputStreamReader);
                    String linha;
                    buffer = new StringBuffer();
                    while ((linha = reader.readLine()) != null) {
                        buffer.append(linha);
                    }
                    reader.close();

                    String conteudo = buffer.toString();
                    // Any missing key along TradgFlr, scty, lstQtn or closPric throws
                    // JSONException, caught below, and the ticker keeps its stored price.
                    JSONObject jsonObject = new JSONObject(conteudo);
                    TradgFlr = jsonObject.getString("TradgFlr");

                    JSONObject jsonObject2 = new JSONObject(TradgFlr);
                    scty = jsonObject2.getString("scty");

                    JSONObject jsonObject3 = new JSONObject(scty);
                    lstQtn = jsonObject3.getString("lstQtn");

                    JSONArray array = jsonObject3.getJSONArray("lstQtn");

                    // The last element is the latest quote. With 3 entries tamanho is 2; with 1
                    // entry it is 0 and vazio is set; an empty array makes get(-1) throw
                    // JSONException, so nothing is written.
                    tamanho = array.length() - 1;
                    if (tamanho == 0) vazio = true;
                    ultimasInformacoes = array.get(tamanho).toString();

                    JSONObject jsonObject4 = new JSONObject(ultimasInformacoes);
                    ultimoValor = jsonObject4.getString("closPric");

                    ultimoValor = ultimoValor.trim();

                    String[] ativoParaUpdate = {listaDeAtivosReduzidos[i]};
                    // cv only ever holds precoAtual. The price is passed through
                    // MainActivity.arredondar before it is stored.
                    cv.put("precoAtual", MainActivity.arredondar(Double.valueOf(ultimoValor)));
                    // Updates every row whose ativo column equals the ticker; a ticker missing
                    // from the table changes no rows.
                    escreve.update(DbHelper.TABELA_ATIVOS, cv, "ativo=?", ativoParaUpdate);

                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
                // After a failure or a single-quote result ultimoValor becomes "0.0" for the next
                // pass; this ticker's update has already run or been skipped.
                if (vazio || ultimoValor == null) {
                    ultimoValor = "0.0";
                }
                // Cleared so one ticker's single-quote result does not mark the next ticker.
                vazio = false;

            }


            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (rodandoAPrimeiraVez) {

                // Runs on the UI thread with the 0..9 steps published by doInBackground.
                progressBar.setProgress(values[0]);
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Clearing the flag before starting MainActivity keeps any later task from opening it
            // again or finishing this screen twice.
            if (rodandoAPrimeiraVez) {
                rodandoAPrimeiraVez = false;
                System.out.println("Chamou a MainActivity...");
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        }
    }

    /**
     * Fetches the IBOV index with the same request and JSON path as the asset loop and records its
     * closing value in the evolution table, at most one new row per date string per run.
     */
    class ConsultaIbov extends AsyncTask<Void, Void, Void> {
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        StringBuffer buffer;
        String TradgFlr = null;
        String scty = null;
        String lstQtn = null;
        String ultimasInformacoes = "";
        int tamanho = 0;
        String ultimoValor = null;


        public ConsultaIbov() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                System.out.println("fazendo a consulta ibov ");

                URL url = new URL(urlCotacao + "IBOV");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                inputStream = urlConnection.getInputStream();
                inputStreamReader = new InputStreamReader(inputStream);

                BufferedReader reader = new BufferedReader(inputStreamReader);
                String linha;
                buffer = new StringBuffer();
                while ((linha = reader.readLine()) != null) {
                    buffer.append(linha);
                }
                reader.close();

                String conteudo = buffer.toString();
                JSONObject jsonObject = new JSONObject(conteudo);
                TradgFlr = jsonObject.getString("TradgFlr");

                JSONObject jsonObject2 = new JSONObject(TradgFlr);
                scty = jsonObject2.getString("scty");

                JSONObject jsonObject3 = new JSONObject(scty);
                lstQtn = jsonObject3.getString("lstQtn");

                JSONArray array = jsonObject3.getJSONArray("lstQtn");

                tamanho = array.length() - 1;
                // Writes the shared vazio field; nothing in this task reads it back.
                if (tamanho == 0) vazio = true;
                ultimasInformacoes = array.get(tamanho).toString();

                JSONObject jsonObject4 = new JSONObject(ultimasInformacoes);
                ultimoValor = jsonObject4.getString("closPric");

                ultimoValor = ultimoValor.trim();

                //COLOCANDO O IBOV NA TABELA DA EVOLUÇÂO

                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                // SimpleDateFormat uses the device's default time zone, so the date string follows
                // local time in dd-MM-yyyy form.
                String dataAtual = formatter.format(new Date());
                System.out.println("Data atual " + dataAtual);

                // This replaces the outer helper and writable handle that FazAConsultaWeb is also
                // using. The values are this task's own, so the evolution columns never reach the
                // assets update.
                db = new DbHelper(getApplicationContext());
                ContentValues cv = new ContentValues();
                escreve = db.getWritableDatabase();
                String cursorEvolucao = "SELECT * FROM " + DbHelper.TABELA_EVOLUCAO + "; ";
                // Queried through the outer le handle, which was opened before the helper and
                // writable handle above were replaced.
                Cursor cursor = le.rawQuery(cursorEvolucao, null);
                System.out.println("TamanhoCursor " + cursor.getCount());

                //Se for a primeira vez, vamos salvar o valor da evolução do iBOV so uma vez
                if (cursor.getCount() < 1) {
                    // On an empty table the first row stores today's date, the index value and a
                    // daily value of 0.0.
                    cv.put("valorDiario", 0.0);
                    cv.put("dataDia", dataAtual);
                    cv.put("ibov", ultimoValor);
                    try {
                        escreve.insert(DbHelper.TABELA_EVOLUCAO, null, cv);
                        Log.e("INFO", "Data evolução salva com sucesso");
                    } catch (Exception e) {
                        Log.e("INFO", "Erro no insert da Evolução " + e.getMessage());
                    }
                    System.out.println("Entrou aqui e getCount é " + cursor.getCount());
                }

                //Vamos preencher a tabela de evolução  sobre o preço da carteira

                if (cursor.getCount() > 0) {
                    // getCount was computed before the insert above and the cursor is not
                    // re-queried, so a first-run insert skips this block. Otherwise the cursor's
                    // last row is compared with today's string, and a row is added only when they
                    // differ.
                    cursor.moveToLast();
                    if (!cursor.getString(cursor.getColumnIndex("dataDia")).equals(dataAtual)) {
                        cv.put("valorDiario", 0.0);
                        cv.put("dataDia", dataAtual);
                        cv.put("ibov", ultimoValor);

                        try {
                            escreve.insert(DbHelper.TABELA_EVOLUCAO, null, cv);
                            Log.e("INFO", "Data fake evolução salva com sucesso");
                        } catch (Exception e) {
                            Log.e("INFO", "Erro no insert da Evolução " + e.getMessage());
                        }

                    }
                    cursor.moveToFirst();
                }
                // JSON and network failures are thrown before the query, so no cursor is open when
                // the catch below runs.
                cursor.close();

            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
