/*
 * Computes the weighted average purchase price of one ticker the user types, from every matching
 * row of the assets table, and shows it as a message. The button handler rejects empty input with
 * a toast; otherwise it calls fazPrecoMedio on the main thread, which queries the database
 * directly. Ads load only when MainActivity.publicar is true.
 */
package net.cyviro.wilmar.carteirab3.activitys;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import net.cyviro.wilmar.carteirab3.R;
import net.cyviro.wilmar.carteirab3.helper.DbHelper;

public class PrecoMedioActivity extends AppCompatActivity  {
    EditText etPM;
    TextView tvResposta;
    DbHelper dbHelper;
    private SQLiteDatabase readableDatabase;
    private AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preco_medio);
        if(MainActivity.publicar==true) {
            adView = findViewById(R.id.adView);
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        Button btCalculaPM = findViewById(R.id.btCalculaPM);
        etPM = findViewById(R.id.etPM);
        tvResposta = findViewById(R.id.tvRespostaPM);

        dbHelper = new DbHelper(getApplicationContext());
        readableDatabase = dbHelper.getReadableDatabase();

        btCalculaPM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact empty string is rejected here; input made of spaces passes and is
                // trimmed later, so it matches only tickers that trim to empty.
                if (etPM.getText().toString().equals("")){
                    Toast.makeText(PrecoMedioActivity.this,"Você deve informar uma ação!",Toast.LENGTH_SHORT).show();
                }
                else {
                    tvResposta.setText(fazPrecoMedio(etPM.getText().toString()));
                }
            }
        });

    }

    /**
     * The first pass only checks that a trimmed, case-sensitive match exists, and the second sums
     * shares and cost over those rows. E.g. 100 shares at 10.00 and 50 at 13.00 give 1650.0 / 150
     * = 11.0.
     */
    public String fazPrecoMedio(String ativoStr){
        String sql = "SELECT * FROM " + DbHelper.TABELA_ATIVOS + "; ";
        Cursor q = readableDatabase.rawQuery(sql, null);// passando cursor com consulta ao banco de dados
        Cursor q1 = readableDatabase.rawQuery(sql, null);// passando cursor com consulta ao banco de dados

        int totalCotas = 0;
        Double totalInvestido = 0.0;
        int indice = 0;

        while (q.moveToNext()) {
            String ativoDoBanco = q.getString(q
                    .getColumnIndex("ativo"));
            // Both sides are trimmed, as in the sum below, so input with extra spaces still matches.
            if (ativoDoBanco.trim().equals(ativoStr.trim())){
                indice++;
            }
        }
        q.close();
        if (indice > 0) {
            while (q1.moveToNext()) {
                String ativoDoBanco = q1.getString(q1
                        .getColumnIndex("ativo"));

                if (ativoStr.trim().equals(ativoDoBanco.trim())) {

                    totalCotas = totalCotas + q1.getInt(q1.getColumnIndex("cotas"));
                    // The cost reads cotas as a double, while totalCotas adds the int reading of
                    // the same column.
                    totalInvestido = (totalInvestido + (q1.getDouble(q1.getColumnIndex("cotas")) * q1.getDouble(q1.getColumnIndex("precoCompra"))));
                }
            }
            q1.close();
            // This divides a Double by an int, so matching rows whose shares sum to 0 give
            // Infinity or NaN, and arredondar then throws NumberFormatException.
            double precoM = (totalInvestido/totalCotas);

            System.out.println("Preço médio " + ativoStr + " é " + precoM + " .");
            return "O preço médio de sua ação " + ativoStr + " é R$ " + MainActivity.arredondar(precoM);
        }
        else {
            System.out.println("Preço médio " + ativoStr + " não encontrou na lista .");

            // With no match, every stored ticker is logged to standard output before the failure
            // text is returned for display in the TextView.
            q1.moveToPosition(-1);
            while (q1.moveToNext()) {
                String ativoDoBanco = q1.getString(q1
                        .getColumnIndex("ativo"));
                System.out.println("Preço Lista do banco -> " + ativoDoBanco);
            }
            q1.close();
            return "Falha na consulta";
        }
    }
}
